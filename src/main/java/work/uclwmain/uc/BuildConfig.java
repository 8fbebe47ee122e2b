package work.uclwmain.uc;

public final class BuildConfig {

    public static final boolean DEBUG = true;
}
