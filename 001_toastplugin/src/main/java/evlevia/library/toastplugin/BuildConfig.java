package evlevia.library.toastplugin;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
