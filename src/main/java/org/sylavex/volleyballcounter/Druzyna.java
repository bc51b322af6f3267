/*
 * Holds one team's state during a match: its name, points in the current set, sets won and
 * timeouts left. The constructor starts the team with two timeouts. Winning a set adds one to the
 * set count and clears only this team's own points.
 */
package org.sylavex.volleyballcounter;

public class Druzyna {
    String nazwa;
    int liczba_punktow;
    int liczba_setow;
    int liczba_timeout;

    public String getNazwa() {
        return nazwa;
    }

    public void setNazwa(String nazwa) {
        this.nazwa = nazwa;
    }

    public int getLiczba_punktow() {
        return liczba_punktow;
    }

    public void setLiczba_punktow(int liczba_punktow) {
        this.liczba_punktow = liczba_punktow;
    }

    public int getLiczba_setow() {
        return liczba_setow;
    }

    public void setLiczba_setow(int liczba_setow) {
        this.liczba_setow = liczba_setow;
    }

    public int getLiczba_timeout() {
        return liczba_timeout;
    }

    public void setLiczba_timeout(int liczba_timeout) {
        this.liczba_timeout = liczba_timeout;
    }

    public Druzyna(String nazwa)
    {
        this.nazwa=nazwa;
        // Two timeouts per team to start; the activity sets both teams back to 2 after each set
        // outside the deciding set.
        this.liczba_timeout=2;
    }

    public void set_wygrany()
    {
        this.liczba_setow++;
        this.liczba_punktow=0;
    }


    public void punkt_wygrany()
    {
        this.liczba_punktow++;
    }
    public void przerwa()
    {
        // There is no lower bound, so pressing with none left gives -1, -2 and so on. The activity
        // reads a negative count as no timeout left.
        this.liczba_timeout--;
    }


}
