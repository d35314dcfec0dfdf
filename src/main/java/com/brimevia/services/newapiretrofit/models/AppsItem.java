package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;
import com.brimevia.services.utils.GsonInstance;

import java.util.List;

public class AppsItem{

        @SerializedName("id")
        private String id;

        @SerializedName("type")
        private String type;

        @SerializedName("usage")
        private Usage usage;

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public String getVersionName() {
            return versionName;
        }

        @SerializedName("permissions")
        private List<PermissionsItem> permissions;

        public void setPermissions(List<PermissionsItem> permissions) {
            this.permissions = permissions;
        }

        public List<PermissionsItem> getPermissions() {
            return permissions;
        }

        public void setUsage(Usage usage) {
            this.usage = usage;
       }

        public Usage getUsage() {
            return usage;
        }

        public void setVersionCode(String versionCode) {
            this.versionCode = versionCode;
        }

        public String getVersionCode() {
            return versionCode;
        }

        @SerializedName("version_code")
        private String versionCode;

        @SerializedName("version_name")
        private String versionName;

        public void setStorageData(int storageData) {
            this.storageData = storageData;
        }

        public int getStorageData() {
            return storageData;
        }

        @SerializedName("storage_data")
        private int storageData;

        public void setId(String id){
            this.id = id;
        }
        public String getId(){
            return id;
        }

        public void setType(String type){
            this.type = type;
        }
        public String getType(){
            return type;
        }

        public void setStorageCache(int storageCache){
            this.storageCache = storageCache;
        }
        public int getStorageCache(){
            return storageCache;
        }

        public void setNotifications(int notifications){
            this.notifications = notifications;
        }
        public int getNotifications(){
            return notifications;
        }

        public void setStatus(int status){
            this.status = status;
        }
        public int getStatus(){
            return status;
        }

        public void setStorageUsed(int storageUsed){
            this.storageUsed = storageUsed;
        }
        public int getStorageUsed(){
            return storageUsed;
        }

        @SerializedName("storage_cache")
        private int storageCache;

        @SerializedName("notifications")
        private int notifications;

        @SerializedName("status")
        private int status;

        @SerializedName("storage_used")
        private int storageUsed;

        @Override
        public String toString(){
            return GsonInstance.getInstance().getGson().toJson(this);
        }
    }
