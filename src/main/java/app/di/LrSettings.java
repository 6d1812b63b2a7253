package app.di;

import app.settings.LogTags;

/**
 * Static holder for feature flags. Each flag starts false and is then handed to its module's
 * invoke.
 */
public abstract class LrSettings {

  static {
    // Read only for its side effect of initializing LogTags.
    boolean debugEnabled = LogTags.debugEnabled;
  }

  public static final ModuleDefinitions sdkFlag = ModuleDefinitions.featureModule;
  public static final lh.a_2 ddaFlag;

  static {
    ddaFlag = new lh.a_2(false);
    // Registration happens during class initialization, so the first access to any field here
    // triggers all four registrations.
    ModuleDefinitions.activityModule.invoke(ddaFlag);
  }

  public static final lh.a_2 predictionFlag;

  static {
    predictionFlag = new lh.a_2(false);
    ModuleDefinitions.aiModule.invoke(predictionFlag);
  }

  public static final lh.a_2 penFlag;

  static {
    penFlag = new lh.a_2(false);
    ModuleDefinitions.dataModule.invoke(penFlag);
  }

  public static final lh.a_2 deviceFlag;

  static {
    deviceFlag = new lh.a_2(false);
    ModuleDefinitions.extraModule.invoke(deviceFlag);
  }
}
