/*
 * Holds two parallel sets of integer totals keyed by category codes 0, 1, 2, 3 and 5, plus a
 * weight. setPrimary and setSecondary fill one set by position, and the getters read one value
 * back by code.
 */
package app.core;

public class DailyTotals {
    public int primary0;
    public int primary1;
    public int primary2;
    public int primary3;
    public int primary5;

    public int secondary0;
    public int secondary1;
    public int secondary2;
    public int secondary3;
    public int secondary5;

    public float weight;

    public void setPrimary(int v0, int v1, int v2, int v3, int v5) {
        primary0 = v0;
        primary1 = v1;
        primary2 = v2;
        primary3 = v3;
        primary5 = v5;
    }

    public void setSecondary(int v0, int v1, int v2, int v3, int v5) {
        secondary0 = v0;
        secondary1 = v1;
        secondary2 = v2;
        secondary3 = v3;
        secondary5 = v5;
    }

    /**
     * Codes 2 and 3 read the fields numbered the other way round, so the third argument of
     * setPrimary comes back for code 3; any code not listed, such as 4, returns 0.
     */
    public int getPrimary(int category) {
        switch (category) {
            case 0: return primary0;
            case 1: return primary1;
            case 2: return primary3;
            case 3: return primary2;
            case 5: return primary5;
        }
        return 0;
    }

    public int getSecondary(int category) {
        switch (category) {
            case 0: return secondary0;
            case 1: return secondary1;
            case 2: return secondary3;
            case 3: return secondary2;
            case 5: return secondary5;
        }
        return 0;
    }
}
