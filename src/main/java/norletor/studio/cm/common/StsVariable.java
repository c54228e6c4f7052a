package norletor.studio.cm.common;

//Variables
public class StsVariable {
    //Permission request
    public static final int STS_REQUEST_PERMISSION = 1111;
    //String
    public static final String STS_PACKAGE = "http://play.google.com/store/apps/details?id=",
            STS_NO_ADS = "ads",
            STS_DONATE = "donate",
            STS_POLICY = "https://policy.example/privacy",
            STS_APPS = "https://play.google.com/store/apps/developer?id=",
            STS_DEV = "Example Dev",
            STS_PRE_DATA = "sts_data",
            STS_KEY_DATA = "sts_data",
            STS_KEY_OBJ = "sts_obj",
            STS_FOLDER_SAVE = "/PunchHole",
            STS_LOG_TAG = "sts_cm";
    //index
    public static final int STS_INDEX_FIRST = 0,
                            STS_INDEX_LAST_ONE = 59,
                            STS_INDEX_LAST_TWO = 17;
    //Purchase ids
    public static String[] STS_ARR_PURCHASE = {STS_DONATE, STS_NO_ADS};
}
