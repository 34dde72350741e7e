/*
 * Restyles the main calculator screen in one of four themes: legacy or modern, each light or dark.
 * Every method follows the same sequence: set the theme, inflate the main layout, call
 * initializeUI, then set backgrounds and text colours on the input field, the ten digit buttons,
 * the main container and the delete button. Legacy themes use drawable backgrounds for the
 * container, modern themes a solid colour.
 */
package ru.lorberia.macalc;

import ru.galrinia.newandroidcalc.R;

public class StyleGenerator {
	private MainScreen parent;
	private String value;
	/**
	 * value is text to put back into the input field; only setLegacyLightStyle uses it, and only
	 * when it is not null.
	 */
	public StyleGenerator(MainScreen parent, String value) {
		this.parent=parent;
		this.value=value;
	}
	public void setLegacyLightStyle(){
		// The theme is set before setContentView so the inflated layout picks it up; the view
		// fields are touched only after initializeUI has run on the new layout.
		parent.setTheme(R.style.LegacyLight);
		parent.setContentView(R.layout.activity_main_screen);
		parent.initializeUI();
		parent.InputData.setBackgroundResource(R.drawable.screen_legacy);
		if(value!=null) {parent.InputData.setText(value);}
		// Assumes NumberBut holds at least ten buttons, indexes 0 to 9.
		for (int i = 0; i < 10; i++) {
		parent.NumberBut[i].setBackgroundResource(R.drawable.for_button_nums_legacy_light);
		parent.NumberBut[i].setTextColor(parent.getResources().getColor(R.color.old_light_button_text));
		}
		parent.mainScreen.setBackgroundResource(R.drawable.background_legacy_light);
		parent.ButDel.setBackgroundResource(R.drawable.for_button_clear_legacy_light);
		parent.ButDel.setTextColor(parent.getResources().getColor(R.color.flat_light_text_on_del));


	}
	public void setLegacyDarkStyle(){
		parent.setTheme(R.style.LegacyDark);
		parent.setContentView(R.layout.activity_main_screen);
		parent.initializeUI();
		parent.InputData.setBackgroundResource(R.drawable.screen_legacy);
		for (int i = 0; i < 10; i++) {
			parent.NumberBut[i].setBackgroundResource(R.drawable.for_button_nums_legacy_dark);
			parent.NumberBut[i].setTextColor(parent.getResources().getColor(R.color.flat_dark_text_on_buttons));
		}
		parent.mainScreen.setBackgroundResource(R.drawable.background_legacy_dark);
		parent.ButDel.setBackgroundResource(R.drawable.for_button_clear_legacy_dark);
		parent.ButDel.setTextColor(parent.getResources().getColor(R.color.flat_dark_text_on_del));

	}
	public void setModernLightStyle(){
		parent.setTheme(R.style.ModernLight);
		parent.setContentView(R.layout.activity_main_screen);
		parent.initializeUI();
		parent.InputData.setBackgroundResource(R.drawable.screen_modern);
		for (int i = 0; i < 10; i++) {
			parent.NumberBut[i].setBackgroundResource(R.drawable.for_button_nums_modern_light);
			parent.NumberBut[i].setTextColor(parent.getResources().getColor(R.color.old_light_button_text));
		}

		// Unlike the legacy styles, the container gets a plain colour rather than a drawable.
		parent.mainScreen.setBackgroundColor(parent.getResources().getColor(R.color.flat_light_background));
		parent.ButDel.setBackgroundResource(R.drawable.for_button_clear_modern_light);
		parent.ButDel.setTextColor(parent.getResources().getColor(R.color.flat_light_text_on_del));
	}
	public void setModernDarkStyle(){
		parent.setTheme(R.style.ModernDark);
		parent.setContentView(R.layout.activity_main_screen);
		parent.initializeUI();
		parent.InputData.setBackgroundResource(R.drawable.screen_modern);
		for (int i = 0; i < 10; i++) {
			parent.NumberBut[i].setBackgroundResource(R.drawable.for_button_nums_modern_dark);
			parent.NumberBut[i].setTextColor(parent.getResources().getColor(R.color.flat_dark_text_on_buttons));
		}
		parent.mainScreen.setBackgroundColor(parent.getResources().getColor(R.color.flat_dark_background));
		parent.ButDel.setBackgroundResource(R.drawable.for_button_clear_modern_dark);
		parent.ButDel.setTextColor(parent.getResources().getColor(R.color.flat_dark_text_on_del));
	}
	
}
