package obfuscated;

/**
 * One phone number of a phone book contact, digits only.
 */
public class ContactNumber implements ItemCallback {
    public String number;

    public void setNumber(String number) {
        this.number = number;
    }

    public String getNumber() {
        return number;
    }
}
