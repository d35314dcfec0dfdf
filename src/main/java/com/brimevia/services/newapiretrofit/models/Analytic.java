package com.brimevia.services.newapiretrofit.models;

import android.os.Parcel;
import android.os.Parcelable;

public class Analytic extends Property implements Parcelable {

    public Analytic() {
    }

    protected Analytic(Parcel in) {
        super(in);
    }

    public static final Creator<Analytic> CREATOR = new Creator<Analytic>() {
        @Override
        public Analytic createFromParcel(Parcel in) {
            return new Analytic(in);
        }

        @Override
        public Analytic[] newArray(int size) {
            return new Analytic[size];
        }
    };
}
