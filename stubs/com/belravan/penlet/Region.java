// Stand-in of the pen platform (not the pen itself): see README, "stubs/".
package com.belravan.penlet;

import java.util.Objects;

/**
 * An area of the page that the penlet owns. Two regions are equal when all their constructor
 * arguments are; "no region" has area id 0.
 */
public class Region {
    private final int areaId;
    private final int zOrder;
    private final boolean flag1;
    private final boolean flag2;
    private final boolean flag3;

    public Region(int areaId, int zOrder, boolean flag1, boolean flag2) {
        this(areaId, zOrder, flag1, flag2, false);
    }

    public Region(int areaId, int zOrder, boolean flag1, boolean flag2, boolean flag3) {
        this.areaId = areaId;
        this.zOrder = zOrder;
        this.flag1 = flag1;
        this.flag2 = flag2;
        this.flag3 = flag3;
    }

    public int getAreaId() {
        return areaId;
    }

    public int getZOrder() {
        return zOrder;
    }

    /** The stand-in pen runs one instance of the penlet, and every region is that one's. */
    public int getInstance() {
        return 0;
    }

    public boolean equals(Object o) {
        if (!(o instanceof Region)) {
            return false;
        }
        Region r = (Region) o;
        return areaId == r.areaId && zOrder == r.zOrder && flag1 == r.flag1 && flag2 == r.flag2
                && flag3 == r.flag3;
    }

    public int hashCode() {
        return Objects.hash(areaId, zOrder, flag1, flag2, flag3);
    }
}
