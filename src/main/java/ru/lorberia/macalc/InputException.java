package ru.lorberia.macalc;

class InputException extends Exception {
	MainScreen parent;

	String errStr; 				// описание ошибки

	public InputException(String message) {
		// The message is not passed to super, so getMessage() returns null; read it through
		// getErrStr().
		errStr = message;
	}

	public String getErrStr(){
		return errStr;
	}

	long HowTime = 0L;
}
