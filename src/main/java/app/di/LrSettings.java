package app.di;

import app.settings.LogTags;

import org.koin.core.module.Module;

/**
 * Static holder of the app's Koin modules. Each module is made with createdAtStart false and
 * then filled by its body in ModuleDefinitions.
 */
public abstract class LrSettings {

  static {
    // Read only for its side effect of initializing LogTags.
    boolean debugEnabled = LogTags.debugEnabled;
  }

  public static final Module sdkFlag = ModuleDefinitions.featureModule;
  public static final Module ddaFlag;

  static {
    ddaFlag = new Module(false);
    // Registration happens during class initialization, so the first access to any field here
    // triggers all four registrations.
    ModuleDefinitions.activityModule.invoke(ddaFlag);
  }

  public static final Module predictionFlag;

  static {
    predictionFlag = new Module(false);
    ModuleDefinitions.aiModule.invoke(predictionFlag);
  }

  public static final Module penFlag;

  static {
    penFlag = new Module(false);
    ModuleDefinitions.dataModule.invoke(penFlag);
  }

  public static final Module deviceFlag;

  static {
    deviceFlag = new Module(false);
    ModuleDefinitions.extraModule.invoke(deviceFlag);
  }
}
