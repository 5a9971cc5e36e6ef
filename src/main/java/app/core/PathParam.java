/*
 * Describes one declared deep-link method parameter: its int type, Java class, name, value and
 * argument position. Instances sort by position, ascending.
 */
package app.core;

public class PathParam implements Comparable {
    public int type;
    public Class paramType;
    public String name;
    public Object value;
    public int position;

    @Override
    public int compareTo(Object another) {
        return this.compareByPosition((PathParam) another);
    }

    public PathParam(int type, Class paramType, String name, int position) {
        this.type = type;
        this.paramType = paramType;
        this.name = name;
        this.position = position;
    }

    /**
     * Example: positions 2 and 0 give 1, so the first parameter sorts after the second.
     */
    public int compareByPosition(PathParam anotherParam) {
        if (this.position > anotherParam.position) {
            return 1;
        } else if (this.position < anotherParam.position) {
            return -1;
        } else {
            return 0;
        }
    }
}
