/*
 * Injects a LogActivity with the value that AppComponent2.getDradaNixServer returns.
 * Builder.appComponent must be called with a non-null component before build(), which otherwise
 * fails. build() wraps that component in a LogActivityInjector, and each inject call passes the
 * activity to LogActivityMembersInjector.injectLogPresenter.
 */
package app.di;

import com.syrivel.stellar.presentation.ui.debug.LogActivity;
import com.syrivel.stellar.presentation.ui.debug.LogActivityMembersInjector;

import dagger.internal.Preconditions;

public final class LogActivityInjector implements LogComponent {
  private final AppComponent2 component;

  private LogActivityInjector(AppComponent2 component) {
    this.component=
            component;
  }

  public static Builder builder() {
    return new Builder();
  }

  private LogActivity injectLogActivity(LogActivity instance) {
    // dradaNixServer() is read again on every inject call. A null throws a NullPointerException
    // before injectLogPresenter touches the activity.
    LogActivityMembersInjector.injectLogPresenter(instance,Preconditions.checkNotNull(component.getDradaNixServer(),
        "Cannot return null from a non-@Nullable component method"));return instance;}

  @Override
  public void inject(LogActivity activity) {
    injectLogActivity(activity);
  }

  public static final class Builder {
    private AppComponent2 appComponent;

    private Builder() {
    }

    public Builder appComponent(AppComponent2  appComponent) {
      // Rejects null at once, so a later build() can only fail if this setter was skipped.
      this.appComponent=Preconditions.checkNotNull(appComponent);
      return this;
    }

    public LogComponent build() {
      // Throws IllegalStateException when appComponent was never set, before any injector is
      // created.
      Preconditions.checkBuilderRequirement(appComponent,AppComponent2.class);
      return new LogActivityInjector(appComponent);
    }
  }
}
