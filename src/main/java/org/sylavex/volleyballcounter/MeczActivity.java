/*
 * Runs the scoreboard for one volleyball match. It reads team names and rules from the intent
 * extras, then builds two Druzyna objects and a Mecz that the button listeners share. Each point
 * press increments that team's score. Outside the deciding set it may show a technical timeout
 * countdown, then checks for a set win. A set win logs the score into lista_punktow, resets points
 * and timeouts and advances jaki_set. Reaching the needed set count opens a summary dialog that
 * closes the activity. Timeout buttons spend a team's timeout, and a menu entry lets the user
 * overwrite the current points.
 */
package org.sylavex.volleyballcounter;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.support.v7.app.ActionBarActivity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.util.ArrayList;
import java.util.List;

public class MeczActivity extends ActionBarActivity {
    Bundle extras;

    /**
     * jaki_set is the 1-based number of the set being played. The other ints copy the rules taken
     * from the extras.
     */
    int jaki_set,sety,punkty,tie_break;
    boolean przerwa,przerwa_techniczna;
    Button pierwsza;
    Button druga;
    Button przerwa1;
    Button przerwa2;
    LinearLayout lay;
    TextView punkty_pierwsza;
    TextView punkty_druga;
    TextView sety_pierwsza;
    TextView sety_druga;
    TextView tvDruzyna1;
    TextView tvDruzyna2;
    TextView tvprzerwa1;
    TextView tvprzerwa2;
    Druzyna zespol1,zespol2;
    Mecz mecz;
    /**
     * One "a:b" string per finished set, always with team one's score first, in play order;
     * koniecMeczu joins them.
     */
    List lista_punktow;

    /**
     * The activity itself, used by the menu handler to inflate the correction layout and build its
     * dialog.
     */
    final Context context = this;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);




        //Reklama
        setContentView(R.layout.activity_mecz);
        // Runs after setContentView, because findViewById only finds views once the layout is
        // inflated.
        AdView adView = (AdView) this.findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
        //Koniec
        extras = getIntent().getExtras();

        // Needs extras on the intent. getString gives null and getInt/getBoolean give 0/false for
        // missing keys, and a null bundle throws here.
        zespol1=new Druzyna(extras.getString("d1"));
        zespol2=new Druzyna(extras.getString("d2"));
        // Sets count from 1 so that the deciding-set test 2n-1 matches the right set.
        jaki_set=1;
        lista_punktow=new ArrayList();

        sety=extras.getInt("sety");
        punkty=extras.getInt("punkty");
        tie_break=extras.getInt("tie_break");
        przerwa=extras.getBoolean("przerwa");
        przerwa_techniczna=extras.getBoolean("przerwa_techniczna");

        przerwa1=(Button) findViewById(R.id.btnPrzerwa1);
        przerwa2=(Button) findViewById(R.id.btnPrzerwa2);
        tvprzerwa1=(TextView) findViewById(R.id.tvTimeout1);
        tvprzerwa2=(TextView) findViewById(R.id.tvTimeout2);
        lay=(LinearLayout) findViewById(R.id.lay_przerwy);

        // The listeners read the rules from this object, not from the copied fields.
        mecz=new Mecz(sety,punkty,tie_break,przerwa,przerwa_techniczna);

        // The timeout controls are hidden but keep their layout space.
        if(mecz.przerwa==false)
        {
            lay.setVisibility(View.INVISIBLE);
            przerwa1.setVisibility(View.INVISIBLE);
            przerwa2.setVisibility(View.INVISIBLE);
        }
        else {
            // Shows the starting two timeouts per team only when timeouts are enabled.
            tvprzerwa1.setText(String.valueOf(zespol1.getLiczba_timeout()));
            tvprzerwa2.setText(String.valueOf(zespol2.getLiczba_timeout()));
        }



        pierwsza= (Button) findViewById(R.id.button_pierwsza);
        druga = (Button) findViewById(R.id.button_druga);
        punkty_pierwsza= (TextView) findViewById(R.id.tvPunkty1);
        punkty_druga=(TextView) findViewById(R.id.tvPunkty2);
        sety_pierwsza=(TextView) findViewById(R.id.tvSety1);
        sety_druga=(TextView) findViewById(R.id.tvSety2);
        tvDruzyna1=(TextView) findViewById(R.id.tvDruzyna1);
        tvDruzyna2=(TextView) findViewById(R.id.tvDruzyna2);
        tvDruzyna1.setText(zespol1.getNazwa());
        tvDruzyna2.setText(zespol2.getNazwa());








        // Team one's point. Team two's listener mirrors it with the roles swapped.
        pierwsza.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {


                zespol1.punkt_wygrany();
                punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                // The lead after this point. For example, 25:23 gives 2.
                int roznica=zespol1.getLiczba_punktow()-zespol2.getLiczba_punktow();
                // Number of the deciding set. With 3 sets needed: 3*2-1 = 5.
                int oznaczenie_tiebreak=mecz.getDo_ilu_setow()*2-1;
                // The deciding set uses the tie_break target. It has no technical timeouts and no
                // timeout reset.
                if(jaki_set!=oznaczenie_tiebreak)
                {

                    // Fires when this team is first to reach 8. If the other side already had 8,
                    // the break was shown for them instead.
                    if(mecz.przerwa_techniczna==true&&zespol1.getLiczba_punktow()==8 && zespol2.getLiczba_punktow()<8)
                    {
                        final AlertDialog dialog=new AlertDialog.Builder(MeczActivity.this).create();


                        dialog.setTitle(getResources().getString(R.string.pierwsza_techniczna));
                        dialog.setMessage("01:00");
                        dialog.show();
                        // A 60 s countdown, updated each second. The text is not zero-padded, so
                        // 5000 ms left shows "00:5". onFinish closes the dialog.
                        new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                dialog.setMessage("00:"+String.valueOf(millisUntilFinished/1000));
                            }

                            @Override
                            public void onFinish() {
                                dialog.cancel();
                            }
                        }.start();

                    }


                    // Second technical timeout, under the same rule at 16 points.
                    if(mecz.przerwa_techniczna==true&&zespol1.getLiczba_punktow()==16 && zespol2.getLiczba_punktow()<16)
                    {
                        final AlertDialog dialog=new AlertDialog.Builder(MeczActivity.this).create();


                        dialog.setTitle(getResources().getString(R.string.druga_techniczna));
                        dialog.setMessage("01:00");
                        dialog.show();
                        new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                dialog.setMessage("00:"+String.valueOf(millisUntilFinished/1000));
                            }

                            @Override
                            public void onFinish() {
                                dialog.cancel();
                            }
                        }.start();

                    }




                    // Set won at the target score with a lead of two. With a target of 25, 25:24
                    // goes on, and 26:24 wins.
                    if(zespol1.getLiczba_punktow()>=(mecz.getDo_ilu_punktow())&&roznica>=2)
                    {
                        // Logged before set_wygrany, which clears this team's points.
                        lista_punktow.add(String.valueOf(zespol1.getLiczba_punktow())+":"+String.valueOf(zespol2.getLiczba_punktow()));
                        zespol1.set_wygrany();
                        punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                        sety_pierwsza.setText(String.valueOf(zespol1.getLiczba_setow()));
                        // set_wygrany clears only the winner's points, so the loser is zeroed
                        // here.
                        zespol2.setLiczba_punktow(0) ;
                        punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()) );
                        // Each new set starts with two timeouts per team.
                        zespol1.setLiczba_timeout(2);
                        zespol2.setLiczba_timeout(2);
                        tvprzerwa1.setText(String.valueOf(zespol1.getLiczba_timeout()));
                        tvprzerwa2.setText(String.valueOf(zespol2.getLiczba_timeout()));


                        // The match ends when the set count equals the target. jaki_set still
                        // advances after the dialog opens.
                        if(zespol1.getLiczba_setow()==mecz.getDo_ilu_setow())
                        {
                            koniecMeczu();
                        }
                        jaki_set++;


                    }

                }
                else
                {
                    // Deciding set: e.g. with 15 as the target, 15:13 wins. Reaching set 2n-1
                    // means both teams have n-1 sets, so this win always ends the match.
                    if(zespol1.getLiczba_punktow()>=(mecz.do_ilu_tiebreak)&&roznica>=2)
                    {
                        lista_punktow.add(String.valueOf(zespol1.getLiczba_punktow())+":"+String.valueOf(zespol2.getLiczba_punktow()));
                        zespol1.set_wygrany();
                        punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                        sety_pierwsza.setText(String.valueOf(zespol1.getLiczba_setow()));
                        zespol2.setLiczba_punktow(0) ;
                        punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()) );
                        jaki_set++;
                        koniecMeczu();
                    }

                }
            }
        });


        // Mirror of team one's listener with the teams swapped.
        druga.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int oznaczenie_tiebreak=mecz.getDo_ilu_setow()*2-1;
                zespol2.punkt_wygrany();
                punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()));
                // Lead from team two's side.
                int roznica=zespol2.getLiczba_punktow()-zespol1.getLiczba_punktow();
                if(jaki_set!=oznaczenie_tiebreak)
                {

                    // Team two's first technical timeout, when it is first to 8.
                    if(mecz.przerwa_techniczna==true&&zespol2.getLiczba_punktow()==8 && zespol1.getLiczba_punktow()<8)
                    {
                        final AlertDialog dialog=new AlertDialog.Builder(MeczActivity.this).create();


                        dialog.setTitle(getResources().getString(R.string.pierwsza_techniczna));
                        dialog.setMessage("01:00");
                        dialog.show();
                        new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                dialog.setMessage("00:"+String.valueOf(millisUntilFinished/1000));
                            }

                            @Override
                            public void onFinish() {
                                dialog.cancel();
                            }
                        }.start();

                    }


                    // Team two's second technical timeout, when it is first to 16.
                    if(mecz.przerwa_techniczna==true&&zespol2.getLiczba_punktow()==16 && zespol1.getLiczba_punktow()<16)
                    {
                        final AlertDialog dialog=new AlertDialog.Builder(MeczActivity.this).create();


                        dialog.setTitle(getResources().getString(R.string.druga_techniczna));
                        dialog.setMessage("01:00");
                        dialog.show();
                        new CountDownTimer(60000,1000) {
                            @Override
                            public void onTick(long millisUntilFinished) {
                                dialog.setMessage("00:"+String.valueOf(millisUntilFinished/1000));
                            }

                            @Override
                            public void onFinish() {
                                dialog.cancel();
                            }
                        }.start();

                    }


                    // Team two wins the set at the target score with a two-point lead.
                    if(zespol2.getLiczba_punktow()>=(mecz.getDo_ilu_punktow())&&roznica>=2)
                    {
                        // Still written team one first, so every logged score keeps the same team
                        // order.
                        lista_punktow.add(String.valueOf(zespol1.getLiczba_punktow())+":"+String.valueOf(zespol2.getLiczba_punktow()));
                        zespol2.set_wygrany();
                        punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()));
                        sety_druga.setText(String.valueOf(zespol2.getLiczba_setow()));
                        // set_wygrany cleared only team two's points, so team one is zeroed here.
                        zespol1.setLiczba_punktow(0);
                        punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                        zespol1.setLiczba_timeout(2);
                        zespol2.setLiczba_timeout(2);
                        tvprzerwa1.setText(String.valueOf(zespol1.getLiczba_timeout()));
                        tvprzerwa2.setText(String.valueOf(zespol2.getLiczba_timeout()));


                        // Match over when team two's sets reach the target.
                        if(zespol2.getLiczba_setow()==mecz.getDo_ilu_setow())
                        {
                            koniecMeczu();
                        }
                        jaki_set++;


                    }
                }
                else
                {
                    // Deciding set won by team two, which always ends the match.
                    if(zespol2.getLiczba_punktow()>=(mecz.do_ilu_tiebreak)&&roznica>=2)
                    {
                        lista_punktow.add(String.valueOf(zespol1.getLiczba_punktow())+":"+String.valueOf(zespol2.getLiczba_punktow()));
                        zespol2.set_wygrany();
                        punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()));
                        sety_druga.setText(String.valueOf(zespol2.getLiczba_setow()));
                        zespol1.setLiczba_punktow(0);
                        punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                        jaki_set++;
                        koniecMeczu();
                    }

                }



            }
        });
        // The count is taken first, so a press with none left gives -1.
        przerwa1.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                zespol1.przerwa();

                // The label stops at 0 and never shows a negative count.
                if(zespol1.getLiczba_timeout()>=0) {
                    tvprzerwa1.setText(String.valueOf(zespol1.getLiczba_timeout()));
                }

                // Gets the count after the decrement, so 0 means the last timeout was just used.
                przerwaNaZadanie(zespol1.getNazwa(),zespol1.getLiczba_timeout());

            }
        });

        przerwa2.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                zespol2.przerwa();
                if(zespol2.getLiczba_timeout()>=0) {
                    tvprzerwa2.setText(String.valueOf(zespol2.getLiczba_timeout()));
                }

                przerwaNaZadanie(zespol2.getNazwa(),zespol2.getLiczba_timeout());

            }
        });
    }

    /**
     * Shows a 30 s countdown for a count of 0 or more. A negative count gets a toast naming the
     * team instead.
     */
    private void przerwaNaZadanie(String nazwa_druzyny, int liczba_przerw_druzyny) {

        if(liczba_przerw_druzyny>=0) {
            final AlertDialog dialog=new AlertDialog.Builder(MeczActivity.this).create();


            dialog.setTitle(getResources().getString(R.string.przerwa_wywolanie)+" "+nazwa_druzyny);
            dialog.setMessage("00:30");
            dialog.show();
            // Same timer pattern as the technical timeouts, but 30 s long.
            new CountDownTimer(30000,1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    dialog.setMessage("00:"+String.valueOf(millisUntilFinished/1000));
                }

                @Override
                public void onFinish() {
                    dialog.cancel();
                }
            }.start();
        }
        else
            {
                // Shown on every press once the count is below zero.
                Toast.makeText(getApplicationContext(), getResources().getString(R.string.brak_przerw)+" "+nazwa_druzyny+"!", Toast.LENGTH_LONG).show();
            }

    }

    /**
     * Builds a summary such as "A - B 3:1 (25:20, 23:25, 25:18, 25:22)" and shows it in a dialog
     * that closes the activity.
     */
    private void koniecMeczu()
    {
        String wiadomosc = zespol1.getNazwa()+" - "+zespol2.getNazwa()+" "+zespol1.getLiczba_setow()+":"+zespol2.getLiczba_setow()+" (";
        for(int i=0;i<lista_punktow.size();i++)
        {
            // A comma goes after every score but the last. An empty list gives "()".
            if(i!=(lista_punktow.size()-1))
            { wiadomosc+=lista_punktow.get(i).toString()+", ";}
            else wiadomosc+=lista_punktow.get(i).toString();
        }
        wiadomosc+=")";

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle(R.string.koniec_meczu);
        // Not cancelable, so only Ok dismisses it, and Ok ends the activity.
        builder.setCancelable(false);
        builder.setMessage(wiadomosc);
        builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        });

        AlertDialog alert = builder.create();
        alert.show();


    }
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.mecz, menu);
        return true;
    }

    /**
     * The correction item opens a dialog with both current scores filled in. Other items go to the
     * superclass.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.korekcja) {
            LayoutInflater li = LayoutInflater.from(context);
            // Inflated with no parent, since the dialog builder hosts the view.
            final View widok = li.inflate(R.layout.korekcja_wyniku, null);

            AlertDialog.Builder builder = new AlertDialog.Builder(context);
            builder.setView(widok);


            final EditText punkty1=(EditText)widok.findViewById(R.id.editText1);
            final EditText punkty2=(EditText)widok.findViewById(R.id.editText2);
            final TextView tv1=(TextView)widok.findViewById(R.id.tv1);
            final TextView tv2=(TextView)widok.findViewById(R.id.tv2);
            tv1.setText(zespol1.getNazwa()+" - "+getResources().getString(R.string.punkty));
            tv2.setText(zespol2.getNazwa()+" - "+getResources().getString(R.string.punkty));
            punkty1.setText(String.valueOf(zespol1.getLiczba_punktow())) ;
            punkty2.setText(String.valueOf(zespol2.getLiczba_punktow()));

            // Both fields are parsed before either score is set. If either fails, a toast shows
            // and neither team changes. The set-win check only runs on the next point press.
            builder.setCancelable(false).setPositiveButton("OK", new DialogInterface.OnClickListener() {

                public void onClick(DialogInterface dialog, int which) {
                    int p1;
                    int p2;
                    try {
                        p1=Integer.parseInt(punkty1.getText().toString());
                        p2=Integer.parseInt(punkty2.getText().toString());
                        zespol1.setLiczba_punktow(p1);
                        zespol2.setLiczba_punktow(p2);
                        punkty_pierwsza.setText(String.valueOf(zespol1.getLiczba_punktow()));
                        punkty_druga.setText(String.valueOf(zespol2.getLiczba_punktow()));}
                    catch(Exception e){
                        Toast.makeText(getApplicationContext(),getResources().getString(R.string.blad), Toast.LENGTH_SHORT).show();
                    }
                }
            }).setNegativeButton(getResources().getString(R.string.wroc),new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int id) {
                    // Closes the dialog with no change to the scores.
                    dialog.cancel();
                }
            });

            AlertDialog aDialog = builder.create();
            aDialog.show();

            return true;}
        return super.onOptionsItemSelected(item);
    }
}
