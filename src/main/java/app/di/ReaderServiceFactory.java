/*
 * Has only a static method, which asks the module's provideGetAllPresetsUseCase to build a
 * PresetListReader from a TagStore and rejects a null result with a NullPointerException.
 */
package app.di;

import app.domain.control.PresetListReader;
import app.store.TagStore;
import dagger.internal.Preconditions;

public final class ReaderServiceFactory {
  public static PresetListReader provideReaderService(ApplicationModule module,
      TagStore tagStore) {
    PresetListReader presetListReader = module.provideGetAllPresetsUseCase(tagStore);
    Preconditions.checkNotNull(presetListReader, "Cannot return null from a non-@Nullable @Provides method");
    return presetListReader;
  }
}
