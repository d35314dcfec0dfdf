package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

import java.util.List;

public class Apps{

        @SerializedName("apps")
        private List<AppsItem> apps;

        @SerializedName("foreground_app")
        private String foregroundPackage;

        @SerializedName("installed_apps")
        private int installedApps;

        @SerializedName("system_apps")
        private int systemApps;

        @SerializedName("system_apps_list")
        private List<AppsItem> systemAppsList;


    public List<AppsItem> getSystemAppsList() {
        return systemAppsList;
    }

    public void setSystemAppsList(List<AppsItem> systemAppsList) {
        this.systemAppsList = systemAppsList;
    }

    public String getForegroundPackage() {
        return foregroundPackage;
    }

    public void setForegroundPackage(String foregroundPackage) {
        this.foregroundPackage = foregroundPackage;
    }

    public void setInstalledApps(int installedApps){
            this.installedApps = installedApps;
        }
        public int getInstalledApps(){
            return installedApps;
        }

        public void setSystemApps(int systemApps){
            this.systemApps = systemApps;
        }
        public int getSystemApps(){
            return systemApps;
        }

        public void setApps(List<AppsItem> apps){
            this.apps = apps;
        }
        public List<AppsItem> getApps(){
            return apps;
        }

        @Override
        public String toString(){
            return GsonInstance.getInstance().getGson().toJson(this);
        }
    }
