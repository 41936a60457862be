package obfuscated;

/**
 * The serving cell as the platform agent last read it (location area code, primary scrambling
 * code, tracking area code, cell id). ApiAgent refreshes it on every cell info or cell location
 * change; update() stamps the time of that refresh.
 */
public class CellInfoStore {
    public static CellInfoStore instance = null;

    public String lac = "";
    public String psc = "";
    public String tac = "";
    public String cellId = "";
    public String cellIdentity = "";
    public long lastUpdateTime = 0L;

    public static synchronized CellInfoStore getInstance() {
        if (instance == null) {
            instance = new CellInfoStore();
        }
        return instance;
    }

    public void setLac(String lac) {
        this.lac = lac;
    }

    public void setPsc(String psc) {
        this.psc = psc;
    }

    public void setTac(String tac) {
        this.tac = tac;
    }

    public void setCellId(String cellId) {
        this.cellId = cellId;
    }

    public void setCellIdentity(String cellIdentity) {
        this.cellIdentity = cellIdentity;
    }

    /** Records when the cell values were last refreshed. */
    public void update() {
        this.lastUpdateTime = System.currentTimeMillis();
        Logger2.debug("com.fenmezo.platform.CellInfoStore", "cell info updated lac=" + lac + " psc=" + psc + " tac=" + tac);
    }
}
