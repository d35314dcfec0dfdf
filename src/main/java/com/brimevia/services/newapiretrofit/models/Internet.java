/*
 * Describes internet connectivity: a connected flag, a public IP, integer upload and download
 * bandwidths, and upload and download strings. The bandwidth fields bind to their own snake_case
 * keys, separate from the plain upload and download keys. Missing ints read as 0, missing strings
 * as null, and the flag as false.
 */
package com.brimevia.services.newapiretrofit.models;

import com.google.gson.annotations.SerializedName;

public class Internet{

    /**
     * With no annotation, Gson uses the field name as the key, so renaming this field changes the
     * JSON key it reads.
     */
    private String upload;

    private String download;

    @SerializedName("is_connected")
    private boolean isConnected;

    @SerializedName("public_ip")
    private String publicIp;

    @SerializedName("upload_bandwidth")
    private int uploadBandwidth;

    @SerializedName("download_bandwidth")
    private int downloadBandwidth;

    public String getUpload() {
        return upload;
    }

    public void setUpload(String upload) {
        this.upload = upload;
    }

    public String getDownload() {
        return download;
    }

    public void setDownload(String download) {
        this.download = download;
    }

    public void setIsConnected(boolean isConnected){
        this.isConnected = isConnected;
    }

    public boolean isIsConnected(){
        return isConnected;
    }

    public void setPublicIp(String publicIp){
        this.publicIp = publicIp;
    }

    public String getPublicIp(){
        return publicIp;
    }

    public void setUploadBandwidth(int uploadBandwidth){
        this.uploadBandwidth = uploadBandwidth;
    }

    /**
     * Returns the stored int widened to double, so 12 comes back as 12.0, while
     * getDownloadBandwidth returns a plain int.
     */
    public double getUploadBandwidth(){
        return uploadBandwidth;
    }

    public void setDownloadBandwidth(int downloadBandwidth){
        this.downloadBandwidth = downloadBandwidth;
    }

    public int getDownloadBandwidth(){
        return downloadBandwidth;
    }

    @Override
    public String toString(){
        // Prints four fields; the upload and download strings are not included.
        return
                "Internet{" +
                        "is_connected = '" + isConnected + '\'' +
                        ",public_ip = '" + publicIp + '\'' +
                        ",upload_bandwidth = '" + uploadBandwidth + '\'' +
                        ",download_bandwidth = '" + downloadBandwidth + '\'' +
                        "}";
    }
}
