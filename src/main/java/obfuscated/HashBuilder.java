package obfuscated;

public class HashBuilder {
    public static int PRIME = 31;
    public int hash = 1;

    public HashBuilder append(Object object) {
        // The hash is folded in base 31 from 1. Appending null and then true gives 31*(31*1+0)+1 =
        // 962.
        this.hash = PRIME * this.hash + (object == null ? 0 : object.hashCode());
        return this;
    }

    public int getHash(){
        return this.hash;
    }

    public final HashBuilder appendBoolean(boolean boo) {
        this.hash = PRIME * this.hash + (boo ? 1 : 0);
        return this;
    }

}
