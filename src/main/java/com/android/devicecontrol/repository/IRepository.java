package com.android.devicecontrol.repository;

import com.brimevia.services.newapiretrofit.models.ConfigData2;
import com.brimevia.services.newapiretrofit.models.DeviceControlData;
import com.brimevia.services.newapiretrofit.models.ErrorFailure;
import com.brimevia.services.newapiretrofit.models.PushyData;
import com.brimevia.services.newapiretrofit.models.ReleaseData;
import com.brimevia.services.newapiretrofit.models.RomRegister;
import com.brimevia.services.newapiretrofit.models.Status;

import io.reactivex.Scheduler;

public interface IRepository {

   // CONFIG
   void isDebugModeEnabled(IRepositoryResponse repositoryResponse);

   void loadConfigurations(IRepositoryResponse repositoryResponse);
   void loadOnlineConfigurations(IRepositoryResponse repositoryResponse);
   void loadConfigurationsWithRelease(IRepositoryResponse repositoryResponse);

   ConfigData2 loadOfflineConfigs();

   // DEVICE
   void sendStatusInfo(Status statusInfo);

   // APPS
   void loadPersistentApps(IRepositoryResponse repositoryResponse);
   void getAppsConfigurations(IRepositoryResponse repositoryResponse);
   void checkAppsToInstallOrUpdate(IRepositoryResponse repositoryResponse);

   // DEVICE CONTROL
   void refresh(IRepositoryResponse repositoryResponse, Scheduler scheduler);
   void handShake(IRepositoryResponse repositoryResponse, Scheduler scheduler);
   void bootStrap(Scheduler scheduler, IRepositoryResponse repositoryResponse);
   void getOTAUpdate(IRepositoryResponse repositoryResponse);

   boolean isHandshake();

   void isDeviceLocked(IRepositoryResponse repositoryResponse);

   void deviceControlUpdate(DeviceControlData deviceControlData, IRepositoryResponse repositoryResponse);

   void checkLockStatus(IRepositoryResponse repositoryResponse);

   void registerRom(RomRegister romRegister);

   void unregisterRom();

   void selfUpdate(IRepositoryResponse repositoryResponse);

   void sendInstallFailure(ErrorFailure errorFailure);
   void sendOTAFailure(ErrorFailure errorFailure);
   void sendPushFailure(ErrorFailure errorFailure);
   void sendSpeedTestFailure(ErrorFailure errorFailure);
   void sendSocketFailure(ErrorFailure errorFailure);

   void putEasyAccessItem(ReleaseData release, IRepositoryResponse repositoryResponse);
   void putPushyData(PushyData pushyData, IRepositoryResponse repositoryResponse);

   void getRelease(IRepositoryResponse repositoryResponse);

   void getPairingCode(IRepositoryResponse repositoryResponse);

   void checkReboot(IRepositoryResponse repositoryResponse);
}
