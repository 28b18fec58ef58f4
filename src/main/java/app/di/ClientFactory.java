/*
 * Supplies the BytesCodec returned by ApplicationModule.provideStringUtil, which takes no
 * arguments. get() and the static provideClient share one path, and a null from the module ends in
 * a NullPointerException instead of a return.
 */
package app.di;

import app.fixture.util.BytesCodec;
import javax.inject.Provider;

public final class ClientFactory implements Provider {
    private final ApplicationModule module;

    public ClientFactory(ApplicationModule module) {
        this.module = module;
    }

    public static ClientFactory create(ApplicationModule module) {
        return new ClientFactory(module);
    }

    public static BytesCodec provideClient(ApplicationModule module) {
        BytesCodec stringUtil = module.provideStringUtil();
        dagger.internal.Preconditions.checkNotNull(stringUtil, "Cannot return null from a non-@Nullable @Provides method");
        return (BytesCodec) stringUtil;
    }

    @Override // javax.inject.Provider
    public BytesCodec get() {
        return provideClient(this.module);
    }
}
