/*
 * Holds the match rules as plain values: sets needed to win, points per set, points in the
 * deciding set, and whether timeouts and technical timeouts are on. Only the first two have
 * accessors, so the other fields are read directly within the package.
 */
package org.sylavex.volleyballcounter;

public class Mecz
{
    public int getDo_ilu_setow() {
        return do_ilu_setow;
    }

    public void setDo_ilu_setow(int do_ilu_setow) {
        this.do_ilu_setow = do_ilu_setow;
    }

    public int getDo_ilu_punktow() {
        return do_ilu_punktow;
    }

    public void setDo_ilu_punktow(int do_ilu_punktow) {
        this.do_ilu_punktow = do_ilu_punktow;
    }

    /**
     * A team wins the match when its set count equals this value. The deciding set is set number
     * 2n-1.
     */
    int do_ilu_setow;
    int do_ilu_punktow;
    int do_ilu_tiebreak;
    boolean przerwa;
    boolean przerwa_techniczna;

    public Mecz(int do_ilu_setow, int do_ilu_punktow,int do_ilu_tiebreak, boolean przerwa, boolean przerwa_techniczna) {
        this.do_ilu_setow = do_ilu_setow;
        this.do_ilu_punktow = do_ilu_punktow;
        this.do_ilu_tiebreak=do_ilu_tiebreak;
        this.przerwa=przerwa;
        this.przerwa_techniczna=przerwa_techniczna;
    }


}
