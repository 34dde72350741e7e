package ru.lorberia.macalc;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.media.SoundPool;
import android.media.SoundPool.OnLoadCompleteListener;
import android.os.Bundle;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.support.v4.view.MenuItemCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.ActionBarActivity;
import android.util.DisplayMetrics;
import android.view.Menu;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager.LayoutParams;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import ru.galrinia.newandroidcalc.R;

/**
 * Главный класс.
 * 
 */
public class MainScreen extends ActionBarActivity implements View.OnLongClickListener, View.OnTouchListener {

	TableLayout mainScreen;
	Button pi, Madd, Msub, MRC;
	Button ButEqual, ButDel, ButC, ButDot, Percent;
	/**
	 * The index equals the digit on the button.
	 */
	Button[] NumberBut = new Button[10];
	Button[] OperBut = new Button[5];
	/**
	 * The order matches the indices of OperBut: add, subtract, multiply, divide, power.
	 */
	char[] OperLabel = { '+', '-', '\u00d7', '/', '^' };
	Button[] Brackets = new Button[2];
	Button DegreeBut;

	private long HowTime = 0;
	private long ClickTime = 0;

	EditText InputData;

	/**
	 * The selected value is passed to Parser as the angle unit.
	 */
	final byte RAD = 1;
	final byte DEG = 0;
	byte unit;

	Parser myParser;
	boolean snd;
	SoundPool sound;
	int soundID;
	boolean loaded;
	Vibrator vibro;
	String view;
	String Dimension;
	DisplayMetrics metrics;
	SharedPreferences sp;

	// функции
	Button[] FuncBut = new Button[13];
	LinearLayout Units;

	Toast exit;

	String Exp = "";
	IntroAnalyser IA = new IntroAnalyser(this);
	String Value = "0";

	Boolean sleep;
	Boolean vibrate;
	Boolean rotate;
	String orientation;
	float textSize;

	/**
	 * Метод onCreate(). Устанавливает первичной размерность в рад./градусах.
	 * 
	 * @param savedInstanceState
	 *            Сохраняемый экземпляр.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		sp = PreferenceManager.getDefaultSharedPreferences(this);
		// Создаем интерфейс
		setContentView(R.layout.activity_main_screen);
		setActionBar();
		// The first entry of the styles array is the default when no style has been saved.
		setStyle(sp.getString("style", getResources().getStringArray(R.array.styles)[0]));

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// In landscape, onResume later overwrites this value with the saved preference.
			unit = DEG;
		}

	}

	/**
	 * Устанавливает action bar.
	 */
	private void setActionBar() {
		ActionBar actionBar = getSupportActionBar();
		Drawable top;
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE)
			top = getResources().getDrawable(R.drawable.top_land);
		else
			top = getResources().getDrawable(R.drawable.top);
		actionBar.setBackgroundDrawable(top);
		actionBar.setDisplayShowTitleEnabled(false);
		actionBar.setDisplayShowHomeEnabled(false);

	}

	/**
	 * Метод для инициализации элементов пользовательского интерфейса.
	 */
	void initializeUI() {
        vibro = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        // The volume keys adjust the ring stream, which is the same stream the tap sound plays on.
        setVolumeControlStream(AudioManager.STREAM_RING);
        // The pool holds a single stream, so at most one tap sound plays at a time.
        sound = new SoundPool(1, AudioManager.STREAM_RING, 0);
        sound.setOnLoadCompleteListener(new OnLoadCompleteListener(){
            @Override
            public void onLoadComplete(SoundPool soundPool, int sampleId,int status) {
                loaded = true;
            } 
        });
        soundID = sound.load(this, R.raw.tap, 0);

		
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// The same view-name strings are compared in onResume to pick the locked orientation.
			this.orientation = "\u0418\u043d\u0436\u0435\u043d\u0435\u0440\u043d\u044b\u0439";
		} else
			this.orientation = "Простой";

		mainScreen = (TableLayout) findViewById(R.id.MainScreen);
		// кнопки цифр
		NumberBut[1] = (Button) findViewById(R.id.but1);
		NumberBut[2] = (Button) findViewById(R.id.but2);
		NumberBut[3] = (Button) findViewById(R.id.but3);
		NumberBut[4] = (Button) findViewById(R.id.but4);
		NumberBut[5] = (Button) findViewById(R.id.but5);
		NumberBut[6] = (Button) findViewById(R.id.but6);
		NumberBut[7] = (Button) findViewById(R.id.but7);
		NumberBut[8] = (Button) findViewById(R.id.but8);
		NumberBut[9] = (Button) findViewById(R.id.but9);
		NumberBut[0] = (Button) findViewById(R.id.but0);

		// кнопки действий
		OperBut[0] = (Button) findViewById(R.id.Add);
		OperBut[1] = (Button) findViewById(R.id.Sub);
		OperBut[2] = (Button) findViewById(R.id.Mul);
		OperBut[3] = (Button) findViewById(R.id.Div);

		// отрытие и закрытие скобки
		Brackets[0] = (Button) findViewById(R.id.butOpen);
		Brackets[1] = (Button) findViewById(R.id.butClose);

		// равно, убрать, точка, проценты
		ButEqual = (Button) findViewById(R.id.butEqual);
		ButDel = (Button) findViewById(R.id.butDel);
		ButDot = (Button) findViewById(R.id.butDot);
		Percent = (Button) findViewById(R.id.percent);

		// синус, косинус, тангенс, арк(функции), exp, ln, lg, sqrt, Degree
		// кнопки тригонометрии
		FuncBut[0] = (Button) findViewById(R.id.Sin);
		FuncBut[1] = (Button) findViewById(R.id.Cos);
		FuncBut[2] = (Button) findViewById(R.id.Tan);
		// кнопки арк..
		FuncBut[3] = (Button) findViewById(R.id.ASin);
		FuncBut[4] = (Button) findViewById(R.id.ACos);
		FuncBut[5] = (Button) findViewById(R.id.ATan);
		// кнопки лог, в, корень и т.п.
		FuncBut[6] = (Button) findViewById(R.id.Exp);
		FuncBut[7] = (Button) findViewById(R.id.Ln);
		FuncBut[8] = (Button) findViewById(R.id.Lg);
		FuncBut[9] = (Button) findViewById(R.id.Sqrt);
		DegreeBut = (Button) findViewById(R.id.Degree);

		// поле для ввода и вывода данных
		InputData = (EditText) findViewById(R.id.DataInput);
		InputData.computeScroll();

		// кнопки инженерного режима
		pi = (Button) findViewById(R.id.pi);
		Madd = (Button) findViewById(R.id.Madd);
		Msub = (Button) findViewById(R.id.Msub);
		MRC = (Button) findViewById(R.id.MRC);

		// для определение размеров экрана устройства
		metrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(metrics);
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			// densityDpi / 10 is integer division. At 480 dpi the divisor is 48, so a landscape
			// height of 1080 gives 1080 / 48 = 22, and a portrait width of 1080 gives 1080 × 1.5 /
			// 48 = 33.75.
			textSize = (metrics.heightPixels / (metrics.densityDpi / 10));
		} else
			textSize = (metrics.widthPixels * 1.5F / (metrics.densityDpi / 10));

		InputData.setTextSize(textSize);

		Units = (LinearLayout) findViewById(R.id.units);

		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			pi.setOnTouchListener(this);
			pi.setTextSize(textSize);
			Madd.setOnTouchListener(this);
			Madd.setTextSize(textSize);
			Msub.setOnTouchListener(this);
			Msub.setTextSize(textSize);
			MRC.setOnTouchListener(this);
			MRC.setTextSize(textSize);
			MRC.setOnLongClickListener(this);
			Units.setOnTouchListener(this);
			// Only FuncBut[0..9] are assigned, so the loop stops at 10. Indices 10 to 12 stay
			// null.
			for (byte i = 0; i < 10; i++) {
				FuncBut[i].setOnTouchListener(this);
				FuncBut[i].setTextSize(textSize);
			}
			DegreeBut.setOnTouchListener(this);
			DegreeBut.setTextSize(textSize);
		}
		// One pass covers the digits, the two brackets (i < 2) and the four assigned operators (i
		// < 4). OperBut[4] is never assigned, so it is skipped.
		for (byte i = 0; i < 10; i++) {

			NumberBut[i].setOnTouchListener(this);
			NumberBut[i].setTextSize(textSize);
			if (i < 2) {
				Brackets[i].setOnTouchListener(this);
				Brackets[i].setTextSize(textSize);
			}
			if (i < 4) {
				OperBut[i].setOnTouchListener(this);
				OperBut[i].setTextSize(textSize);
			}
		}
		Percent.setOnTouchListener(this);
		Percent.setOnLongClickListener(this);
		Percent.setTextSize(textSize);

		ButEqual.setOnTouchListener(this);
		ButEqual.setTextSize(textSize);

		ButDel.setOnTouchListener(this);
		ButDel.setTextSize(textSize);
		ButDel.setOnLongClickListener(this);
		ButDot.setOnTouchListener(this);
		ButDot.setTextSize(textSize);


	}

	/**
	 * Метод onResume. Отвечает за считывание настроечных значений.
	 */
	@Override
	protected void onResume() {

		sp = PreferenceManager.getDefaultSharedPreferences(this);

		// параметры приложения
		snd = sp.getBoolean(getString(R.string.sound), false);

		sleep = sp.getBoolean(getString(R.string.sleep), true);
		// The flag is cleared explicitly in the other branch, because the setting can change while
		// the activity stays alive.
		if (!sleep)
			getWindow().addFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		else
			getWindow().clearFlags(LayoutParams.FLAG_KEEP_SCREEN_ON);
		vibrate = sp.getBoolean(getString(R.string.vibro), true);

		// поворот
		rotate = sp.getBoolean(getString(R.string.rotate), true);

		view = sp.getString("views", "Простой");

		Dimension = sp.getString("units", "DEG");
		// Any stored value other than "DEG" selects radians.
		if (Dimension.equals("DEG"))
			unit = DEG;
		else
			unit = RAD;

		// With rotation off, the orientation is locked to match the saved view. A view name
		// matching neither branch leaves the previously requested orientation in place.
		if (rotate == false) {
			if (view.equals("Простой")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
			} else if (view.equals("\u0418\u043d\u0436\u0435\u043d\u0435\u0440\u043d\u044b\u0439")) {
				setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
			}
		} else{
			setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_SENSOR);
            
        }
	

		super.onResume();
	}

	/**
	 * Установка используемого стиля на основе выбранного пользователем
	 * в настройках.
	 * @param style Название стиля из массива styles.
	 */
	private void setStyle(String style) {
		String[] styles = getResources().getStringArray(R.array.styles);
		// The styles array must have at least four entries. A name matching none of them applies
		// no style.
		if (style.equals(styles[0])){
			StyleGenerator styleGen = new StyleGenerator(this, Value);
			styleGen.setLegacyLightStyle();
		}
		if (style.equals(styles[1])){
			StyleGenerator styleGen = new StyleGenerator(this, Value);
			styleGen.setLegacyDarkStyle();
		}	
		if (style.equals(styles[2])){
			StyleGenerator styleGen = new StyleGenerator(this, Value);
			styleGen.setModernLightStyle();
		}
		if (style.equals(styles[3])){
			StyleGenerator styleGen = new StyleGenerator(this, Value);
			styleGen.setModernDarkStyle();
		}
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.main, menu);
		MenuItem item = menu.findItem(R.id.buttons);

		View v = getLayoutInflater().inflate(
				R.layout.action_bar_buttons, null);
		MenuItemCompat.setActionView(item, v);
		// Building the menu keeps the angle unit saved in the preferences.
		unit = sp.getString("units", "DEG").equals("DEG") ? DEG : RAD;

		return true;
	}

	/**
	 * Событие нажатия на кнопку в Actionbar. Переход на экран настроек.
	 * @param v
	 */
	public void onSettingsClick(View v){   
		Intent intent = new Intent(this, Pref.class);
		startActivityForResult(intent, 0);
		
		
	}

	/**
	 * Проверяет, прошло ли более 2 секунд с последней отметки времени,
	 * и при этом обновляет отметку.
	 * @return true, если прошло более 2 секунд.
	 */
	public boolean CurrentTime() {
		boolean time;
		if ((System.currentTimeMillis() - HowTime) > 2000) {
			HowTime = System.currentTimeMillis();
			time = true;
		} else
			time = false;
		return time;
	}

	/**
	 * Действие длительного нажатия.
	 * В зависимости от кнопки производит определенное действие.
	 */
	@Override
	public boolean onLongClick(View v) {
		// Returning false leaves the long click unconsumed.
		if (v == ButDel) {
			IA.Escape();
		}
		if (v == MRC) {
			IA.MemoryClean();
		}
		if (v == Percent) {
			IA.ChangeSign();
		}
		return false;
	}

	@Override
	public void onBackPressed() {
		// The first press stamps the time and shows the hint. A second press within 2000 ms of
		// that stamp finishes the activity.
		if (!CurrentTime()) {
			if (exit != null)
				exit.cancel();
			super.finish();
		} else {
			exit = Toast.makeText(this, "Для выхода нажмите еще раз", Toast.LENGTH_SHORT);
			exit.show();
		}
	}

	/**
	 * Задает поведение при касании на экран. 
	 * Когда кнопка нажата производит числовой ввод.
	 * При отпускании кнопки симметрично обрабатывает нужные задачи.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Only ACTION_DOWN and ACTION_UP are handled. A cancelled gesture never reaches the
		// short-press actions on release.
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			if (snd){
				sound.play(soundID, 1, 1, 1, 0, 1f);
            }       
			if (vibrate)
				vibro.vibrate(40);

			if (v == pi) {
				IA.pi();

			}
			if (v == Madd) {
				IA.MemoryAdd();
			}
			// This stamps the time so that the release on this button can tell a tap from a long
			// press.
			if (v == Percent) {
				TouchOrClick();
			}
			if (v == Msub) {
				IA.MemorySub();
			}
			if (v == MRC) {
				TouchOrClick();
			}
			if (v == Units) {
				// This toggles the angle unit. The active label is drawn black and the other
				// half-transparent.
				if (unit == RAD) {
					unit = DEG;
					((TextView) findViewById(R.id.deg)).setTextColor(Color.BLACK);
					((TextView) findViewById(R.id.rad)).setTextColor(getResources().getColor(
							R.color.half_transparent));
				} else {
					unit = RAD;
					((TextView) findViewById(R.id.deg)).setTextColor(getResources().getColor(
							R.color.half_transparent));
					((TextView) findViewById(R.id.rad)).setTextColor(Color.BLACK);
				}
			}
			// разделительная точка
			if (v == ButDot) {
				IA.Dot();
			}
			// равно
			if (v == ButEqual) {
				if (!"0".equals(IA.Value)) {
					// The parser is built with the unit in effect at the moment equals is pressed.
					myParser = new Parser(unit);
					IA.ResultAnalysis();
				}
			}
			// функциональные кнопки
			for (byte i = 0; i < 13; i++) {
				if (v == FuncBut[i]) {
					IA.inputFunction(i);
				}
			}
			// обработка нажатий чисел.
			for (byte i = 0; i < 10; i++) {
				if (v == NumberBut[i]) {
					IA.inputNumber(i);
				}
			}

			// кнопка Degree
			if (v == DegreeBut) {
				IA.Degree();
			}

			// обработка нажатий бинарных операторов
			for (byte i = 0; i < 5; i++) {
				if (v == OperBut[i]) {
					IA.inputOperator(i);
				}
			}

			// кнока убрать по одному
			if (v == ButDel) {
				IA.DeleteSymbol();
			}
			// обработка скобок
			for (byte i = 0; i < 2; i++) {
				if (v == Brackets[i]) {
					IA.bracket(i);
				}
			}

			break;
		case MotionEvent.ACTION_UP:

			// The short-press action runs only when the release comes within 500 ms of the stamp.
			// A longer hold is left to the long-click handler.
			if (v == MRC) {
				if (!TouchOrClick()) {
					IA.MemoryRead();
				}
			}
			if (v == Percent) {
				if (!TouchOrClick()) {
					IA.Percents();
				}
			}

		}
		// Returning false leaves the event unconsumed, so the button still runs its own touch
		// handling: it shows the pressed state and can detect the long press that triggers
		// onLongClick.
		return false;
	}

	/**
	 * Метод onPause. Сохраняет введенное значение.
	 */
	@Override
	protected void onPause() {
		// The current text is kept here so that onActivityResult can put it back after the style
		// is reapplied on return from settings.
		Value = InputData.getText().toString();

		super.onPause();
	}





	/**
	 * 
	 * Применяет выбранный стиль и восстанавливает введенное значение.
	 * 
	 * @param requestCode
	 *            Код запроса
	 * @param resultCode
	 *            Код результата
	 * @param data
	 *            Данные.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		String style = sp.getString("style", getResources().getStringArray(R.array.styles)[0]);
		setStyle(style);
		InputData.setText(Value);

	}

	
	/**
	 * Отличает короткое нажатие от длительного: проверяет, прошло ли
	 * более 500 мс с последней отметки времени, и при этом обновляет отметку.
	 * @return true, если прошло более 500 мс.
	 */
	private boolean TouchOrClick() {
		boolean time;
		// ClickTime is this method's own stamp, apart from CurrentTime's HowTime. ACTION_DOWN
		// refreshes the stamp only if more than 500 ms have passed, and ACTION_UP is measured from
		// that stamp. Example: a stamp at 10000 and release at 10300 give 300 ≤ 500, which returns
		// false, so the short-press action runs.
		if ((System.currentTimeMillis() - ClickTime) > 500) {
			ClickTime = System.currentTimeMillis();
			time = true;
		} else
			time = false;
		return time;
	}

}
