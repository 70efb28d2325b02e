package ez.android.app.gun.guns;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
