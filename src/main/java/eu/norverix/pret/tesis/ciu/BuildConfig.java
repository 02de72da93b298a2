package eu.norverix.pret.tesis.ciu;

public final class BuildConfig {
    public final static boolean DEBUG = false;
}
