/*
 * Collects match settings (two team names, points per set, number of sets, tie-break points and
 * two timeout switches) and launches MeczActivity with them as intent extras. onCreate binds the
 * views after setContentView, fills the three spinners with integer lists and default selections,
 * and wires the start button. The click handler reads the widgets' current state and proceeds only
 * when both names are non-empty. Otherwise it shows a toast and stays on this screen.
 */
package org.sylavex.volleyballcounter;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.ActionBarActivity;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.List;

public class UstawieniaActivity extends ActionBarActivity {
	
	/**
	 * View references are assigned in onCreate and read later by the start button's click handler.
	 */
	Spinner s_punkty, s_sety, s_tiebreak;
	EditText et1, et2;
	CheckBox cHtimeout, cHtechnical_timeout;
	Button start;
	
	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Must run before the findViewById calls, which look up views in this inflated layout.
		setContentView(R.layout.activity_ustawienia);
		
		s_punkty=(Spinner)findViewById(R.id.spinner_punkty);
		s_sety=(Spinner) findViewById(R.id.spinner_sety);
		s_tiebreak=(Spinner) findViewById(R.id.spinner_tiebreak);
		
		et1=(EditText) findViewById(R.id.editText1);
		et2=(EditText) findViewById(R.id.editText2);
		
		cHtimeout=(CheckBox) findViewById(R.id.checkBox_timeout);
		cHtechnical_timeout=(CheckBox) findViewById(R.id.checkBox_technical_timeout);
		
		// Each spinner gets its adapter and default selection here, so every spinner already has a
		// chosen value when start is pressed.
		addItemsSpinnerPunkty();
		addItemsSpinnerSety();
		addItemsSpinnerTiebreak();
		
		start=(Button)findViewById(R.id.button_start);
		start.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) 
			{
				String druzyna1=et1.getText().toString();
				String druzyna2=et2.getText().toString();
				// Only an empty string is rejected, so a name made only of spaces is accepted.
				if(!druzyna1.isEmpty() && !druzyna2.isEmpty())
				{
					Intent intent=new Intent(UstawieniaActivity.this, MeczActivity.class);
					
					// Each selected item is one of the Integer values from the adapter lists,
					// unboxed to int.
					int punkty=(int)s_punkty.getSelectedItem();
					int sety=(int)s_sety.getSelectedItem();
					int tie_break=(int)s_tiebreak.getSelectedItem();
					boolean przerwa=cHtimeout.isChecked();
					boolean przerwa_techniczna=cHtechnical_timeout.isChecked();
					
					// The extra keys below are the names the receiving activity must use to read
					// the settings.
					intent.putExtra("d1", druzyna1);
					intent.putExtra("d2", druzyna2);
					intent.putExtra("punkty", punkty);
					intent.putExtra("sety", sety);
					intent.putExtra("tie_break", tie_break);
					intent.putExtra("przerwa", przerwa);
					intent.putExtra("przerwa_techniczna", przerwa_techniczna);
					
					startActivity(intent);
					// Called right after startActivity so these animations replace the default
					// transition.
					overridePendingTransition(R.anim.ze_srodka, R.anim.do_srodka);
				}
				else
					Toast.makeText(getApplicationContext(), 
						getResources().getString(R.string.blad_druzyn) , Toast.LENGTH_SHORT).show();
							
			}
		});
		
	}
	
	/**
	 * Lists the values 1 to 50, so index 14 selects 15 as the default.
	 */
	private void addItemsSpinnerTiebreak() 
	{
		 List<Integer> lista = new ArrayList<Integer>();  
		 
		 for(int i=1; i<=50; i++)
			 lista.add(i);
		 ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item, lista);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s_tiebreak.setAdapter(dataAdapter);
			s_tiebreak.setSelection(14);
		
	}

	/**
	 * Lists the values 1 to 10, so index 2 selects 3 as the default.
	 */
	private void addItemsSpinnerSety() 
	{
		List<Integer> lista = new ArrayList<Integer>(); 
		
		 for(int i=1; i<=10; i++)
			 lista.add(i);
		 ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item, lista);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s_sety.setAdapter(dataAdapter);
			s_sety.setSelection(2);
		
	}

	/**
	 * Lists 41 values from 10 to 50, so index 15 selects 25 as the default.
	 */
	private void addItemsSpinnerPunkty()
	{
		List<Integer> lista = new ArrayList<Integer>();  
		
		 for(int i=10; i<=50; i++)
			 lista.add(i);
		 ArrayAdapter<Integer> dataAdapter = new ArrayAdapter<Integer>(this,
					android.R.layout.simple_spinner_item, lista);
			dataAdapter
					.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
			s_punkty.setAdapter(dataAdapter);
			s_punkty.setSelection(15);
		 
	}

}
