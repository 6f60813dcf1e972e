/*
 * Declares the two injection targets, App and AppActivity, wired from AppModule in singleton
 * scope.
 */
package top.jaldalin.fmz.App;

import dagger.Component;

import javax.inject.Singleton;

/**
 * 注入入口
 */
@Singleton
@Component(modules = {AppModule.class})
public interface AppComponent {
    void inject(App application);

    void inject(AppActivity activity);
}
