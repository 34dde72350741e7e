/*
 * Turns calculator key presses into edits of the owner screen's InputData text and evaluates the
 * result. Each handler first reads the field into the shared Value buffer, edits Value, and writes
 * it back. InDataType records the kind of the last token entered, and later handlers use it to
 * decide whether to insert an implied "×", replace an operator or ignore the key. Equal marks that
 * a computed result is on display, so the next digit, dot, π or function clears the field first.
 * getPattern, addSpace and addSpaceAfterDot regroup digits with spaces; Parser evaluates
 * expressions for results, percents and memory.
 */
package ru.lorberia.macalc;

import android.annotation.SuppressLint;
import android.widget.Toast;

import java.math.BigDecimal;
import java.util.ArrayList;

@SuppressLint("DefaultLocale")
public class IntroAnalyser {

	/**
	 * Owner screen; its InputData field is the one source and target of every edit, and it also
	 * supplies unit, OperLabel and CurrentTime.
	 */
	MainScreen parent;

	// Текущее содержимое поля ввода
	String Value;
	private Toast Error;
	/**
	 * Text of a cleared display; handlers replace it with "" before appending, so typing 5 on "0"
	 * gives "5".
	 */
	final String EMPTY = "0";

	// Значение памяти калькулятора
	BigDecimal MemoryValue = new BigDecimal(0);

	// максимальное число символов в поле ввода
	private int maxLength = 30;

	/**
	 * MANYSYMBOLS and DECIMALDOT index the message array in InputErr.
	 */
	final byte MANYSYMBOLS = 0;
	final byte DECIMALDOT = 1;
	/**
	 * Number of '.' in the trailing number, set by LastNumber and checked by DecimalDot.
	 */
	private byte counter = 0;
	/**
	 * Scan position used by ChangeSign; Escape and ResultAnalysis reset it to 0.
	 */
	private int index;

	// Тип вводимых данных, для определения конца строки
	private final byte NEGATIVE_NUMBER = -1;
	private final byte NUMBER = 1;
	private final byte OPENBRACKET = 2;
	private final byte CLOSEBRACKET = 3;
	private final byte OPERATOR = 4;
	private final byte DEGREE = 5;
	private final byte FUNCTION = 6;
	private final byte PI = 7;
	/**
	 * 0 means nothing entered yet; Escape restores it.
	 */
	private byte InDataType = 0;

	// признак того, что в поле ввода выведен результат вычисления
	private boolean Equal;

	// Конструктор класса анализатора ввода
	public IntroAnalyser(MainScreen parent) {
		this.parent = parent;
	}
	
	/**
	 * Always returns 0.
	 */
	public int margin(){
		return 0;
	}

	/**
	 * Scratch buffer where getPattern gathers the trailing digits in reverse order.
	 */
	String resultString = "";
	

	// Последний символ в поле ввода
	private byte LastSymbol() {
		char last;
		// Classifies the field's last character; an empty field yields 0, and any character not
		// listed and not a digit (a letter, '.', ' ', '!', '√') yields FUNCTION.
		Value = parent.InputData.getText().toString();
		try {
			last = Value.charAt(Value.length() - 1);
		} catch (StringIndexOutOfBoundsException InScnEx) {
			return 0;
		}
		switch (last) {
		case '+':
		case '-':
		case '×':
		case '/':
			return OPERATOR;
		case '(':
			return OPENBRACKET;
		case ')':
			return CLOSEBRACKET;
		case '^':
			return DEGREE;
		case 'π':
			return PI;
		}
		if (Character.isDigit(last)) {
			return NUMBER;
		} else {
			return FUNCTION;
		}

	}

	//// ОБРАБОТЧИКИ СОБЫТИЙ КОМПОНЕНТОВ
	// Добавление результата к ячейке памяти калькулятора
	void MemoryAdd() {
		// Evaluates the whole field and adds the value to memory; on a ParserException memory
		// keeps its old value and a toast shows the lowercased message.
		Value = parent.InputData.getText().toString();
		Parser myParser = new Parser(parent.unit);
		try {
			MemoryValue =  MemoryValue.add( myParser.evaluate(Value));
		} catch (ParserException e) {
			Error = Toast.makeText(parent,
					"Ошибка добавления в память- " + e.getErrStr().toLowerCase(), Toast.LENGTH_SHORT);
			Error.show();
		}

	}

	// Отнимание результата от ячейки памяти калькулятора
	void MemorySub() {
		Value = parent.InputData.getText().toString();
		Parser myParser = new Parser(parent.unit);
		try {
			MemoryValue = MemoryValue.subtract( myParser.evaluate(Value));
		} catch (ParserException e) {
			Error = Toast.makeText(parent,
					"Ошибка вычитания из памяти- " + e.getErrStr().toLowerCase(), Toast.LENGTH_SHORT);
			Error.show();
		}
	}

	// Вставка значения ячейки памяти калькулятора в поле ввода
	void MemoryRead() {
		// typed keeps the current text; Value becomes the memory value, grouped with spaces.
		Value = parent.InputData.getText().toString();
		if (EMPTY.equals(Value)) {
			Value = "";
		}
		String typed = Value;
		Value = "" + MemoryValue;
		Value = getPattern(Value);
		int intCounter;
		intCounter = Value.indexOf('.');
		if (intCounter == -1)
			Value = getPattern(Value);
		else
			getDecimalResult();
		// When the last token is a number or π, the field is replaced by the memory value alone;
		// otherwise the value is appended, and a negative one is wrapped in brackets, e.g. "2+"
		// with memory -5 becomes "2+(-5)".
		if (InDataType != NUMBER && (InDataType != PI)) {
			if (MemoryValue.doubleValue() < 0) {
				Value = typed + "(" + Value + ")";
				InDataType = NEGATIVE_NUMBER;
			} else {
				Value = typed + Value;
				InDataType = NUMBER;
			}
		}
		parent.InputData.setText(Value);
	}

	// Очистка ячейки памяти
	void MemoryClean() {
		// Resets memory to zero; the toast is only a notice, not an error.
		MemoryValue = new BigDecimal(0);
		Error = Toast.makeText(parent, "Память калькулятора очищена",
				Toast.LENGTH_SHORT);
		Error.show();
	}

	// Добавление константы "Число Пи"
	void pi() {
		Value = parent.InputData.getText().toString();
		String CurrentNumber;
		CurrentNumber = LastNumber();
		if (CurrentNumber == "0") {
			try {
				Value = Value.substring(0, Value.length() - 1);
			} catch (StringIndexOutOfBoundsException InScnEx) {
				return;
			}
		}
		CurrentNumber = LastNumber();
		try {
			// This rejects input when the trailing number is longer than maxLength characters. The
			// toast appears only when parent.CurrentTime() is true.
			overflow(maxLength);
		} catch (InputException InS) {
			Error = Toast.makeText(parent, InS.getErrStr(),
					Toast.LENGTH_SHORT);
			if (parent.CurrentTime()){
				Error.show();
			}
			return;
		}
	
		if (Equal == true)
			Escape();
		if (Value.equals(EMPTY)) {
			parent.InputData.setText(Value);
			Value = "";
		}
		// An implied multiplication precedes π after a number, ')' or π, so "2" becomes "2×π".
		if (InDataType == CLOSEBRACKET || InDataType == NUMBER || InDataType == PI)
			Value = Value + "×";
		Value = Value + "π";
		InDataType = PI;
		parent.InputData.setText(Value);
		Equal = false;
	}

	// Преобразование введенного значения, в процент от предыдущего
	void Percents() {
		// Acts only when the last token is a number or π; other states leave the field unchanged.
		String CurrentNumber = "";
		String Number;
		String Op = null;
		switch (InDataType) {
		case NUMBER:
		case PI:
			Value = parent.InputData.getText().toString();
			Value.replace(" ", "");
			// выделение введенного числа
			Number = LastNumber();
			// LastNumber returns its characters reversed; this loop restores their order, spaces
			// included, so the length matches the text removed next.
			for (int i = Number.length(); i > 0; i--) {
				CurrentNumber = CurrentNumber + Number.charAt(i - 1);
			}
			Value = Value.substring(0, Value.length() - CurrentNumber.length());

			// вычисление процентов от первоначального числа

			CurrentNumber = CurrentNumber.replace(" ", "");
			if (CurrentNumber.equals("π")) {
				CurrentNumber = Double.toString(Math.PI);
			}
			double dCurrent = 0;
			final char op = Value.charAt(Value.length() - 1);
			Value = Value.substring(0, Value.length() - 1);
			// '+' falls through to '-' and '×' falls through to '/' so that each pair shares one
			// body, with Op telling them apart.
			switch (op) {
			case '+':
				Op = "+";
			case ('-'):
				if (Op == null) {
					Op = "-";
				}
				Parser myParser = new Parser(parent.unit);
				try {
					// For + and - the number becomes that percent of the preceding expression:
					// "200+10" gives 10*200/100 = 20, so the field reads "200+20".
					dCurrent = Double.parseDouble(CurrentNumber);
					dCurrent = dCurrent
							* myParser.evaluate(Value.replace(" ", ""))
									.doubleValue() / 100;
						if (dCurrent % 1 == 0) {
							Value += Op + Integer.toString((int) dCurrent);
						} else {
							Value += Op + dCurrent;
						}
						parent.InputData.setText(Value);
						break;
					
				} catch (ParserException InScnEx) {
					Toast.makeText(parent, InScnEx.getErrStr(),
							Toast.LENGTH_SHORT).show();
					break;
				}
			case '×':
				Op = "×";
			case ('/'):
				if (Op == null) {
					Op = "/";
				}

				// For × and / the number is just divided by 100: "50×10" becomes "50×0.1"; a whole
				// result is written without a decimal part.
				dCurrent = Double.parseDouble(CurrentNumber) / 100;
				if (dCurrent % 1 == 0) {
					Value += Op + Integer.toString((int) dCurrent);

				} else {
					Value += Op + dCurrent;
				}
				parent.InputData.setText(Value);
				break;
			}

		}
	}

	// Ввод цифры
	void inputNumber(int i) {
		String CurrentNumber;
		// Field text "0" is a bare zero, so it is dropped before the new digit is appended.
		Value = parent.InputData.getText().toString();
		CurrentNumber = LastNumber();
		if (CurrentNumber == "0") {
			try {
				Value = Value.substring(0, Value.length() - 1);
			} catch (StringIndexOutOfBoundsException InScnEx) {
				return;
			}
		}
		CurrentNumber = LastNumber();
		try {
			overflow(maxLength);
		} catch (InputException InS) {
			Error = Toast.makeText(parent, InS.getErrStr(),
					Toast.LENGTH_SHORT);
			if (parent.CurrentTime()) {
				Error.show();
			}
			return;
		}
		if (Equal == true)
			Escape();
		if (Value.equals(EMPTY)) {
			parent.InputData.setText(Value);
			Value = "";
		}
		// A digit after ')' or π gets an implied "×".
		if (InDataType == CLOSEBRACKET || InDataType == PI) {
			Value = Value + "×";
		}
		Value = Value + i;
		// Regroups the trailing digits: "1 234" plus 5 is "1 2345", which becomes "12 345".
		Value = getPattern(Value);
		InDataType = NUMBER;
		parent.InputData.setText(Value);
		Equal = false;

	}

	/**
	 * Формирует строку вывода в виде десятичного числа, разделяет пробелом
	 * разряды по 3 цифры. Хвост строки берется из параметра, начало строки -
	 * из поля Value, которое укорачивается на длину хвоста.
	 * @param str строка которую нужно преобразовать
	 * @return String строку вида десятичного числа c пробелами
	 */
	private String getPattern(String str) {

		// Walks back from the end of str over digits and spaces, keeping only the digits in
		// reverse order and counting every character passed in i.
		resultString = "";
		int j = str.length() - 1;
		int i = 0;
		while (j >= 0 && (Character.isDigit(str.charAt(j)) || str.charAt(j) == ' ')) {
			if (Character.isDigit(str.charAt(j))) {
				resultString+=str.charAt(j);
			}
			j--;
			i++;
		}
		// Removes the same i characters from Value, so str and Value must end with the same text.
		// For Value "12+1234", resultString is "4321", Value becomes "12+" and the result is "12+1
		// 234".
		Value = Value.substring(0, Value.length() - i);
		if (Value.length() > 0 && Value.charAt(Value.length() - 1) == '.') {
			return Value + addSpaceAfterDot(resultString);
		} else {
			return Value + addSpace(resultString);
		}
	}

	/**
	 * Формирует строку вывода в виде десятичного числа, разделяет пробелом
	 * разряды, состоящие не из 3-х цифр.
	 * 
	 * @param text
	 *            строка для формирования строки результата
	 * @return String строка результата с пробелами
	 */
	private String addSpace(String text) {
		int size;
		// Receives digits in reverse order and inserts a space before every third one, then
		// reverses back: "4321" becomes list 4,3,2,' ',1 and the result "1 234", grouped from the
		// right.
		ArrayList<Character> charArray = new ArrayList<>();

		String result = "";
		char[] arr = text.toCharArray();
		for (int i = 0; i < arr.length; i++) {
			charArray.add(Character.valueOf(arr[i]));
		}
		for (int i = charArray.size() - 1; i > 0; i--) {
			if (i % 3 == 0) {
				charArray.add(i, Character.valueOf(' '));
				i--;
			}
		}
		size = charArray.size();
		for (int i = size-1; i>=0; i--){
			result = result + charArray.get(i);

		}
		return result;
	}
	private String addSpaceAfterDot(String text){
		// Groups from the left, as fractional digits need: reversed "8765" becomes "567 8".
		String result = "";
		for (int i = 0; i < text.length(); i++){
			if (i > 0 && i % 3 == 0){
				result += " ";
				}
			result +=text.charAt(text.length()-1-i);
		}
		return result;
	}

	// Ввод открывающей и закрывающей скобок
	void bracket(int in) {
		Value = parent.InputData.getText().toString();
		if (Equal == true)
			Equal = false;
		if (Value.equals(EMPTY))
			Value = "";
		switch (in) {
		case 0:
			// After a number, '(' gets an implied "×": "10" becomes "10×(".
			if (InDataType == NUMBER || InDataType == NEGATIVE_NUMBER || InDataType == PI) {
				Value = Value + "×";
			}
			Value = Value + "(";
			InDataType = OPENBRACKET;
			break;
		case 1:
			// ')' is refused straight after an operator or '^'; the field is left unchanged.
			if ((InDataType == OPERATOR) || (InDataType == DEGREE)) {
				return;
			} else {
				Value = Value + ")";
				InDataType = CLOSEBRACKET;
			}
			break;
		}
		parent.InputData.setText(Value);
	}

	// Ввод знака операции
	void inputOperator(int sign) {
		// counter is cleared because a new number starts after the operator.
		Value = parent.InputData.getText().toString();
		if (Equal == true)
			Equal = false;
		if (Value != EMPTY) {
			counter = 0;
			switch (InDataType) {

			// A second operator replaces the previous one: "5+" then × gives "5×". After '(', '^'
			// or a function name the key is ignored.
			case OPERATOR:
				try {
					Value = Value.substring(0, Value.length() - 1);
				} catch (StringIndexOutOfBoundsException InScnEx) {
					return;
				}
				break;
			case OPENBRACKET:
			case DEGREE:
			case FUNCTION:
				return;
			}
			Value = Value + parent.OperLabel[sign];
			InDataType = OPERATOR;
			parent.InputData.setText(Value);
		}
	}

	// Ввод возведение в степень
	void Degree() {
		Value = parent.InputData.getText().toString();
		if (Equal == true)
			Equal = false;
		// A cleared "0" counts as a number here, so '^' can follow it and give "0^".
		if (Value.equals(EMPTY)) {
			Value = EMPTY;
			InDataType = NUMBER;
		}
		if (InDataType == CLOSEBRACKET || InDataType == NUMBER
				|| InDataType == NEGATIVE_NUMBER || InDataType == PI) {
			Value = Value + "^";
			InDataType = DEGREE;
			parent.InputData.setText(Value);
		}
	}

	// Ввод функции из списка функций
	void inputFunction(byte FunctionInput) {
		// A function after a number, π, ')' or a negative number gets an implied "×", e.g. "2"
		// gives "2×sin(".
		Value = parent.InputData.getText().toString();
		if (Equal == true)
			Escape();
		if (Value.equals(EMPTY))
			Value = "";
		switch (InDataType) {
		case PI:
		case NUMBER:
			Value = Value + "×";
			break;
		case CLOSEBRACKET:
			Value = Value + "×";
			break;
		case NEGATIVE_NUMBER:
			Value = Value + "×";
		}

		// Codes outside 0..9 append nothing, but InDataType still becomes FUNCTION.
		switch (FunctionInput) {
		case 0:
			Value = Value + "sin(";
			break;
		case 1:
			Value = Value + "cos(";
			break;
		case 2:
			Value = Value + "tg(";
			break;
		case 3:
			Value = Value + "arcsin(";
			break;
		case 4:
			Value = Value + "arccos(";
			break;
		case 5:
			Value = Value + "arctg(";
			break;
		case 6:
			Value = Value + "exp(";
			break;
		case 7:
			Value = Value + "ln(";
			break;
		case 8:
			Value = Value + "lg(";
			break;
		case 9:
			Value = Value + "√(";
			break;
		}
		parent.InputData.setText(Value);
		InDataType = FUNCTION; // данные сменились на функцию.
	}

	// Отчистка системы
	void Escape() {
		// Resets the display to "0" and clears token type, result flag, dot counter and scan
		// index.
		Value = EMPTY;
		InDataType = 0;
		Equal = false;
		parent.InputData.setText(Value);
		counter = 0;
		index = 0;
	}

	// Удаление последнего символа строки поля ввода
	void DeleteSymbol() {
		Value = parent.InputData.getText().toString();
		// A field of one character or less is cleared entirely rather than shortened.
		if (Value.length() <= 1) {
			Escape();
		} else {
			char LastChar;
			LastChar = Value.charAt(Value.length() - 1);
			if ('(' == LastChar) {
				try {
					Value = Value.substring(0, Value.length() - 1);
					if (Value.charAt(Value.length() - 1) == '.')
						Equal = false;
				} catch (StringIndexOutOfBoundsException InScnEx) {
					return;
				}
				LastChar = Value.charAt(Value.length() - 1);
				// Deleting '(' also removes the letters and '√' before it, so "2×sin(" becomes
				// "2×" in one press; if that would empty the field it is cleared instead.
				if (Character.isLetter(LastChar) || LastChar == '√') {
					while (Character.isLetter(LastChar) || LastChar == '√') {
						try {
							if (Value.length() <= 1) {
								Escape();
								return;
							}
							Value = Value.substring(0, Value.length() - 1);
							LastChar = Value.charAt(Value.length() - 1);
						} catch (StringIndexOutOfBoundsException InScnEx) {
							return;
						}
					}
				}
			} else {
				try {
					Value = Value.substring(0, Value.length() - 1);
					if (Value.charAt(Value.length() - 1) == '.')
						Equal = false;
				} catch (StringIndexOutOfBoundsException InScnEx) {
					return;
				}
			}

			// The remaining trailing digits are regrouped and the token type is recomputed from
			// the new last character.
			Value = getPattern(Value);
			parent.InputData.setText(Value);
			InDataType = LastSymbol();
		}
	}

	// Ввод и замена знака числовому индикатору
	void ChangeSign() {
		Value = parent.InputData.getText().toString();
		// A result on display that starts with '-' is treated as a negative number so it can be
		// flipped back.
		if (Value.equals(EMPTY) == false) {
			if (Value.charAt(0) == '-' && Equal == true)
				InDataType = NEGATIVE_NUMBER;
			switch (InDataType) {
			case NEGATIVE_NUMBER:
				// Scans left over the bracketed negative, stopping once it passes the '('.
				index = Value.length() - 1;
				while (index > 0 && ((Character.isDigit(Value.charAt(index))
						|| (Value.charAt(index) == ')')
						|| (Value.charAt(index) == '.')
						|| (Value.charAt(index) == '(')
						|| (Value.charAt(index) == '-')
						|| (Value.charAt(index) == ' ')))) {
					index--;
					if (Value.charAt(index + 1) == '(')
						break;
				}
				if (index == 0 && Value.charAt(0) == '-') {
					try {
						Value = Value.substring(1, Value.length());
					} catch (StringIndexOutOfBoundsException InScnEx) {
						return;
					}
				} else {
					try {
						// For "2+(-5)" the scan stops at index 1, and "2+" joined with "5" gives
						// "2+5"; a leading '-' at index 0 is simply removed instead.
						Value = Value.substring(0, index + 1)
								+ Value.substring(index + 3, Value.length() - 1);
					} catch (StringIndexOutOfBoundsException InScnEx) {
						return;
					}
				}
				InDataType = NUMBER;
				break;
			case PI:
			case NUMBER:
				// Scans left over the trailing number, including spaces, dots and π.
				index = Value.length() - 1;
				while (index > 0 && (Character.isDigit(Value.charAt(index))
						|| (Value.charAt(index) == '.') || Value.charAt(index) == ' ' || Value.charAt(index) == 'π')) {
					index--;
				}
				if (index == 0 && (Character.isDigit(Value.charAt(0)) || Value.charAt(0) == 'π')) {
					Value = '-' + Value;
				} else {
					try {
						// A number at the start of the field just gets a '-' prefix; elsewhere it
						// is wrapped: "2+5" becomes "2+(-5)".
						Value = Value.substring(0, index + 1) + "(-"
								+ Value.substring(index + 1, Value.length())
								+ ")";
					} catch (StringIndexOutOfBoundsException InScnEx) {
						return;
					}
				}
				InDataType = NEGATIVE_NUMBER;
				break;
			default:
				return;
			}
			parent.InputData.setText(Value);
		}
	}

	// Ввод десятичного разделителя
	void Dot() {
		// LastNumber fills counter, so a second dot in the same number makes DecimalDot throw and
		// the key is ignored without a message.
		if (Equal == true)
			Escape();
		Value = parent.InputData.getText().toString();
		LastNumber();
		try {
			DecimalDot();
		} catch (InputException InS) {
			return;
		}
		try {
			overflow(maxLength);
		} catch (InputException InS) {
			Error = Toast.makeText(parent, InS.getErrStr(),
					Toast.LENGTH_SHORT);
			if (parent.CurrentTime())
				Error.show();
			return;
		}
		// After an operator or bracket a leading zero is added: "2+" becomes "2+0.".
		if (!Character.isDigit(Value.charAt(Value.length() - 1))) {
			Value = Value + "0.";
		} else {
			Value = Value + '.';
		}
		parent.InputData.setText(Value);
		Equal = false;
	}

	// Анализ ввода на исключение
	void ResultAnalysis() {
		// Spaces are removed before parsing, and the result is rounded half up to 15 fractional
		// digits.
		BigDecimal Num = new BigDecimal("0");
		int i;
		Value = parent.InputData.getText().toString();
		try {
			Parser myParser = new Parser(parent.unit);
			Value = Value.replace(" ", "");
			Num =myParser.evaluate(Value);
			Num = Num.setScale(15, BigDecimal.ROUND_HALF_UP);
		} catch (ParserException InScnEx) {
			Error = Toast.makeText(parent,
					InScnEx.getErrStr(), Toast.LENGTH_SHORT);
			if (parent.CurrentTime()) {
				Error.show();
			}
			return;
		} catch (NullPointerException NEx) {
			return;
		}

		// Определение нулей результата
		if ((Num.doubleValue() < 0.00001) && (Num.doubleValue() > 0)) {
			// Only positive values below 0.00001 are shown as zero; negative ones pass through.
			Num = new BigDecimal(0);
		}

		// Вывод результата
		if (0 != Num.doubleValue() % 1) {

			// Trailing zeros are trimmed, then the text is cut to 15 characters: 1/3 gives
			// "0.333333333333333", shown as "0.3333333333333".
			Value = Num.toString();

			while (Value.charAt(Value.length()-1)=='0'){
				try {
					Value = Value.substring(0, Value.length() - 1);
				} catch (StringIndexOutOfBoundsException e) {
					return;
				}
			}

			if (Value.length() > 15) {
				Value = Value.substring(0, 15);
			}
		} else {
			// A value with no fractional part is shown as an integer without a decimal point.
			Value = Num.toBigInteger().toString();
		}

		/// добавляем пробелы в число///////////
		resultString = "";
		parent.InputData.setText("");
		i = Value.indexOf('.');
		if (i == -1) {
			// Value holds the same text as the argument, as getPattern requires.
			parent.InputData.setText( getPattern(Value));
		} else {
			getDecimalResult();
		}
		resultString = "";

		InDataType = NUMBER;
		index = 0;
		// Equal makes the next digit, dot, π or function clear the field first, while operators,
		// brackets and '^' continue from the result.
		Equal = true;
	}

	/**
	 * Формирует и выводит строку в поле ввода. Полученная строка разбивается
	 * пробелами на разряды по 3 цифры в целой и дробной части. Использует
	 * методы: { getPattern(String str); addSpace(String text).}
	 */
	private void getDecimalResult() {
		// intPart takes the text before '.', and fracPart takes the '.' and the fraction. Each part
		// is grouped on its own: "1234.5678" becomes "1 234.567 8".
		int i = Value.indexOf('.');
		String intPart = Value.substring(0, i);
		String fracPart = Value.substring(i, Value.length());
		Value = intPart;
		// Value is set to each part before getPattern, which trims the same tail from Value.
		intPart = getPattern(intPart);
		Value = fracPart;
		fracPart = getPattern(fracPart);
		Value = intPart + fracPart;
		parent.InputData.setText(Value);
	}

	void factorial() {
		// Appends '!' without updating InDataType.
		Value = parent.InputData.getText().toString();
		Value += '!';
		parent.InputData.setText(Value);
	}

	void InputErr(byte InErr) throws InputException {
		// The index comes from MANYSYMBOLS or DECIMALDOT; any other value would go past the two
		// messages.
		final String[] InputError = { "Ограничение ввода символов",
				"Более одной десятичной точки" };
		throw new InputException(InputError[InErr]);
	}

	// Последнее число в поле ввода (символы в обратном порядке) и подсчёт десятичных точек в нём
	private String LastNumber() {
		// Collects the trailing run of digits, dots, π and spaces in reverse order; the loop stops
		// at index 1, so the first character of the field is never included.
		counter = 0;
		String CurrentNumber = "";
		char SymbolOfNumber;
		int i;
		Value = parent.InputData.getText().toString();
		i = Value.length() - 1;
		while ((i > 0)
				&& (Character.isDigit(Value.charAt(i))
						|| (Value.charAt(i) == '.') || (Value.charAt(i) == 'π')
						|| (Value.charAt(i) == ' '))) {
			SymbolOfNumber = Value.charAt(i);
			CurrentNumber = CurrentNumber + SymbolOfNumber;
			i--;
		}
		i = CurrentNumber.length() - 1;
		// Counts dots in the collected number so that Dot can refuse a second one.
		while (i >= 0) {
			if (CurrentNumber.charAt(i) == '.') {
				counter++;
			}
			i--;
		}
		return CurrentNumber;
	}

	private void overflow(int MaxLength) throws InputException {
		// The argument is also stored back into maxLength. Spaces count toward the limit.
		maxLength = MaxLength;
		String CurrentNumber;
		CurrentNumber = LastNumber();
		// The length counts digits, dots, π and group spaces; with the limit of 30, a 31st
		// character is refused.
		if (CurrentNumber.length() > MaxLength) {
			InputErr(MANYSYMBOLS);
		}
	}

	private void DecimalDot() throws InputException {
		// counter must be filled by a LastNumber call first, as Dot does.
		if (counter > 0) {
			InputErr(DECIMALDOT);
		}
	}
}
