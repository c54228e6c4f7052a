package norletor.studio.cm.data;

import android.content.Context;
import android.content.SharedPreferences;

import norletor.studio.cm.common.StsVariable;

//Shared preferences
public class PreferData {
    private SharedPreferences mPreferences;

    public PreferData(Context context) {
        this.mPreferences = context.getSharedPreferences(StsVariable.STS_PRE_DATA, Context.MODE_PRIVATE);
    }

    // -1 while the item is not bought, so ads stay on
    public int getNoAds(String key) {
        return mPreferences.getInt(key, -1);
    }

    // Written by PaymentSupport once the item is bought
    public void setNoAds(String key, int value) {
        mPreferences.edit().putInt(key, value).apply();
    }
}
