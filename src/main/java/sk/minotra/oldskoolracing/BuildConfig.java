package sk.minotra.oldskoolracing;

public final class BuildConfig {
  public static final boolean DEBUG = false;
}
