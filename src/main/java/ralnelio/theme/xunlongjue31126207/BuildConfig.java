package ralnelio.theme.xunlongjue31126207;

public final class BuildConfig {
    public final static boolean DEBUG = true;
}
