/*
 * The constructor and create() only store the ApplicationModule and the providers for
 * AssetRepository, BytesCodec and five mappers. get() resolves all of them and forwards them to
 * the static provideSession, which delegates to the module and null-checks the result.
 */
package app.di;

import app.content.source.AssetRepository;
import app.dmx.mapping.ColorModeMapper;
import app.dmx.mapping.ManufacturerMapper;
import app.dmx.mapping.ParameterMapper;
import app.dmx.mapping.PersonalityMapper;
import app.dmx.mapping.PropertyMapper;
import app.fixture.util.BytesCodec;
import app.sensor.range.FixtureLibrary;

import dagger.internal.Preconditions;

import javax.inject.Provider;

/**
 * Builds a FixtureLibrary from seven dependencies through the ApplicationModule. Nothing is cached here,
 * so every get() resolves all seven providers again and calls the module once more.
 */
public final class SessionProvidesFactory implements Provider {
  private final ApplicationModule appModule;

  /**
   * The field names drop the Provider suffix, but each field holds a Provider, not the value; call
   * get() on it to obtain the dependency.
   */
  private final Provider<AssetRepository> assetRepository;

  private final Provider<BytesCodec> bytesCodec;

  private final Provider<ColorModeMapper> colorModeMapper;

  private final Provider<PersonalityMapper> personalityMapper;

  private final Provider<ManufacturerMapper> manufacturerMapper;

  private final Provider<ParameterMapper> parameterMapper;

  private final Provider<PropertyMapper> propertyMapper;

  public SessionProvidesFactory(ApplicationModule appModule,
      Provider<AssetRepository> assetRepository, Provider<BytesCodec> bytesCodec,
      Provider<ColorModeMapper> colorModeMapper, Provider<PersonalityMapper> personalityMapper,
      Provider<ManufacturerMapper> manufacturerMapper, Provider<ParameterMapper> parameterMapper,
      Provider<PropertyMapper> propertyMapper) {
    this.appModule = appModule;
    this.assetRepository = assetRepository;
    this.bytesCodec = bytesCodec;
    this.colorModeMapper = colorModeMapper;
    this.personalityMapper = personalityMapper;
    this.manufacturerMapper = manufacturerMapper;
    this.parameterMapper = parameterMapper;
    this.propertyMapper = propertyMapper;
  }

  public static SessionProvidesFactory create(ApplicationModule appModule,
      Provider<AssetRepository> assetRepository, Provider<BytesCodec> bytesCodec,
      Provider<ColorModeMapper> colorModeMapper, Provider<PersonalityMapper> personalityMapper,
      Provider<ManufacturerMapper> manufacturerMapper, Provider<ParameterMapper> parameterMapper,
      Provider<PropertyMapper> propertyMapper) {
    // Static alternative to the constructor that takes the same eight arguments in the same order.
    return new SessionProvidesFactory(appModule, assetRepository, bytesCodec, colorModeMapper,
        personalityMapper, manufacturerMapper, parameterMapper, propertyMapper);
  }

  /**
   * The module method provideDmxProfileControllerImpl is what builds the FixtureLibrary. Its
   * parameter order is mirrored here: asset repository, codec, then the color mode, personality,
   * manufacturer, parameter and property mappers.
   */
  public static FixtureLibrary provideSession(ApplicationModule instance,
      AssetRepository assetRepository, BytesCodec bytesCodec,
      ColorModeMapper colorModeMapper, PersonalityMapper personalityMapper,
      ManufacturerMapper manufacturerMapper, ParameterMapper parameterMapper,
      PropertyMapper propertyMapper) {
    // Preconditions.checkNotNull turns a null from the module into a NullPointerException with the
    // message below.
    return Preconditions.checkNotNull(instance.provideDmxProfileControllerImpl(assetRepository, bytesCodec,
        colorModeMapper, personalityMapper, manufacturerMapper, parameterMapper, propertyMapper), "Cannot return null from a non-@Nullable @Provides method");
  }

  @Override
  public FixtureLibrary get() {
    // All seven providers are resolved left to right on every call. An exception in one stops the
    // later ones from being resolved, and the module is then not called.
    return provideSession(appModule, assetRepository.get(), bytesCodec.get(), colorModeMapper.get(), personalityMapper.get(), manufacturerMapper.get(), parameterMapper.get(), propertyMapper.get());
  }
}
