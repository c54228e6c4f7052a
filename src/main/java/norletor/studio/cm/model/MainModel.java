/*
 * Plain holder of three int values for one grid item: an id, a type and an image value. It is
 * Serializable so the fragments can place it in a Bundle extra for PreviewActivity.
 */
package norletor.studio.cm.model;

import java.io.Serializable;

public class MainModel implements Serializable {
    private int idMain;
    private int typeMain;
    private int imgMain;

    public MainModel() {
    }

    public MainModel(int idMain, int typeMain, int imgMain) {
        this.idMain = idMain;
        this.typeMain = typeMain;
        this.imgMain = imgMain;
    }

    public int getIdMain() {
        return idMain;
    }

    public void setIdMain(int idMain) {
        this.idMain = idMain;
    }

    public int getTypeMain() {
        return typeMain;
    }

    public void setTypeMain(int typeMain) {
        this.typeMain = typeMain;
    }

    public int getImgMain() {
        return imgMain;
    }

    public void setImgMain(int imgMain) {
        this.imgMain = imgMain;
    }
}
