package obfuscated;

/**
 * One cell as CellTowerLocator reports it: its label (serving or neighbour, and the radio), its
 * identity and its signal. A new one holds 0 in every number until the cell's values are set.
 */
public class CellTowerData {

    public String cellType = "";
    public int mcc = 0;
    public int mnc = 0;
    public int cellId = 0;
    public int tac = 0;
    public int pci = 0;
    public int asu = 0;
    public int rsrp = 0;
    public int rsrq = 0;

    public String getCellType() {
        return cellType;
    }

    public void setCellType(String cellType) {
        this.cellType = cellType;
    }

    public int getMcc() {
        return mcc;
    }

    public void setMcc(int mcc) {
        this.mcc = mcc;
    }

    public int getMnc() {
        return mnc;
    }

    public void setMnc(int mnc) {
        this.mnc = mnc;
    }

    public int getCellId() {
        return cellId;
    }

    public void setCellId(int cellId) {
        this.cellId = cellId;
    }

    public int getTac() {
        return tac;
    }

    public void setTac(int tac) {
        this.tac = tac;
    }

    public int getPci() {
        return pci;
    }

    public void setPci(int pci) {
        this.pci = pci;
    }

    public int getAsu() {
        return asu;
    }

    public void setAsu(int asu) {
        this.asu = asu;
    }

    public int getRsrp() {
        return rsrp;
    }

    public void setRsrp(int rsrp) {
        this.rsrp = rsrp;
    }

    public int getRsrq() {
        return rsrq;
    }

    public void setRsrq(int rsrq) {
        this.rsrq = rsrq;
    }

    @Override
    public String toString() {
        return cellType + ": mcc " + mcc + ", mnc " + mnc + ", cid " + cellId + ", tac " + tac + ", pci " + pci
                + ", asu " + asu + ", rsrp " + rsrp + ", rsrq " + rsrq;
    }
}
