package ru.lorberia.macalc;

//в случае ошибки при разборе выражения генерируется специальный обхект исключения

class ParserException extends Exception {
	private static final long serialVersionUID = 1L;
	String errStr; // описание ошибки

    /**
     * The text is kept only in errStr, so read it through getErrStr().
     */
    public ParserException(String message) {
        errStr = message;
    }
    public String getErrStr(){
        return errStr;
    }
}
