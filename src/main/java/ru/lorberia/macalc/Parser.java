package ru.lorberia.macalc;

import java.math.BigDecimal;

        /**
         * Recursive-descent evaluator. Each evalExpN level handles one precedence tier and leaves
         * the next unread token in token and tokType for its caller. handleErr always throws, so
         * code after a handleErr call on that path never runs.
         */
        class Parser {
            private String exp; //строка с выражением
            private int expIdx; //индекс символа, с которого начинается подстрока в форме токена
            String token; //строка для хранения одного токена
            int tokType; //хранит тип токена

            //константы, определяющие тип токена
            final int NONE = 0;
            final int DELIMITER = 1;
            final int FUNCTION = 2;
            final int NUMBER = 3;

            //константы, связанные с обработкой ошибок
            final int SYNTAX = 0;
            final int UNBALPARENS = 1;
            final int NOEXP = 2;
            final int DIVBYZERO = 3;
            final int INFINITY = 4;
            final int DECIMALDOT = 5;
            final int FACTORIAL = 6;

            //символ конца выражения
            final String EOE = "\0";

            // Текущий режим работы
            byte Dimension; //0 - градусы  //1 - радианы

            // Парсер вызывается с задаваемой внешним кодом размерностью
            public Parser(byte dimension) {
                Dimension=dimension;
            }

            //анализ и вычисление выражения
            public BigDecimal evaluate(String expstr) throws ParserException {
               BigDecimal result;
               //удаление пробелов из исходного выражения
               exp=expstr.replace(" ", "");
               expIdx=0;
               // Primes token with the first token, because every evalExp level expects token to
               // already hold the next unread token.
               getToken();

               //если первый же символ в токен не попал и является символом конца то выражение пустое
               if(token.equals(EOE)) handleErr(NOEXP);

               // A function result that is NaN or infinite, such as ln(-1), fails in new BigDecimal.
               try {
                  result = evalExp2();
               }
               catch(NumberFormatException exc) {
                  throw new ParserException("Результат вне области определения функции");
               }
               // Tokens left after the expression, such as an extra ")", are an error.
               if(!token.equals(EOE)) handleErr(SYNTAX);

               return result;
            }

            //сложение и вычитание
            private BigDecimal evalExp2() throws ParserException {
               char op;
               BigDecimal result;
               BigDecimal partialResult;

               result = evalExp3();

               // The long range, taken as a double, is ±2^63. Values beyond it
               // in either direction are reported as INFINITY.
               if (result.doubleValue() > Long.MAX_VALUE) handleErr(INFINITY);
               if (result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);

               // The loop makes these operators left-associative: 10-3-2 is (10-3)-2 = 5.
               while ((op = token.charAt(0))=='+' || op=='-') {
                  getToken();
                  partialResult = evalExp3();
                  switch(op) {
                    case '-':
                      result = result.subtract(partialResult);
                      break;
                    case '+':
                      result = result.add(partialResult);
                      break;
                  }
               }
               // The sum or difference itself must also stay in range.
               if (result.doubleValue() > Long.MAX_VALUE || result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);
               return result;
            }

            //обработка умножения и деления
            private BigDecimal evalExp3() throws ParserException {
              char op;
              BigDecimal result;
              BigDecimal partialResult;

              result = evalExp4();

              if (result.doubleValue() > Long.MAX_VALUE) handleErr(INFINITY);
              if (result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);

              // Multiplication uses '×', not '*'. '*' is not a delimiter, so "2*3" reads as one
              // number token and fails with SYNTAX.
              while ((op = token.charAt(0))== '×' || op=='/') {
                 getToken();
                 partialResult = evalExp4();
                 switch(op) {
                    case '×':
                      result = result.multiply(partialResult);
                      break;
                    case '/':
                      // The divisor is compared as a double, so one too small for a double, such
                      // as 1e-400, also counts as zero.
                      if (partialResult.doubleValue() == 0) handleErr(DIVBYZERO);

                      // The quotient keeps 10 decimal places, rounded half up: 1/3 gives
                      // 0.3333333333 and 2/3 gives 0.6666666667.
                      result = result.divide(partialResult, 10, BigDecimal.ROUND_HALF_UP);
                      break;
                 }
              }
              return result;
            }

            //возведение в степень
            private BigDecimal evalExp4() throws ParserException {
               BigDecimal result;
               BigDecimal partialResult;
               double power;


               result = evalExp5();

               //если результат вычислений = бесконечность, то число вышло за границы вычислений
               if (result.doubleValue() > Long.MAX_VALUE) handleErr(INFINITY);
               //если результат вычислений = - бесконечность, то число вышло за границы вычислений
               if (result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);

               if(token.equals("^")) {
                  getToken();
                  // Recursing into evalExp4 for the exponent makes ^ right-associative: 2^3^2 =
                  // 2^9 = 512.
                  partialResult = evalExp4();
                  //нулевая степень или основание 1 дают 1
                  if (partialResult.doubleValue() == 0 || result.doubleValue() == 1)
                  {
                    result=new BigDecimal(1);
                  }

                  else {
                    // The power is computed in double. A negative base with a fractional exponent,
                    // such as (-8)^0.5, gives NaN and is reported as INFINITY.
                    power = Math.pow(result.doubleValue(),partialResult.doubleValue());
                    //если результат вычислений = бесконечность, то число вышло за границы вычислений
                    if(power > Long.MAX_VALUE || power < Long.MIN_VALUE || Double.isNaN(power)) handleErr(INFINITY);
                    // new BigDecimal(double) keeps the exact binary value, so the result may carry
                    // many digits.
                    result = new BigDecimal(power);
                  }
               }

               return result;
            }

            //унарный плюс или минус
            private BigDecimal evalExp5() throws ParserException {
                String op=" ";
                BigDecimal result;

                // Only one sign is consumed, so "--2" leaves "-" for atom, which fails with
                // SYNTAX. The sign is read below the ^ level, so -2^2 is (-2)^2 = 4.
                if((tokType == DELIMITER) && token.equals("+") || token.equals("-")) {
                   op = token;
                   getToken();
                }
                // Dimension 0 selects degrees and any other value selects radians.
                if (Dimension==0){result=trigonometryDegrees();}
                else{result=trigonometryRadians();}
                //если результат вычислений = бесконечность, то число вышло за границы вычислений
                if(result.doubleValue() > Long.MAX_VALUE || result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);
                // The sign is applied after the function, so -sin(30) negates the sine.
                if(op.equals("-")) result = result.negate();
               return result;
            }

            //в радианах
            private BigDecimal trigonometryRadians() throws ParserException {
                String op=" ";
                BigDecimal result;
                double value;

                //если текущей лексемой является функция, то она сохраняется,
                //потому что в дальнейшем ее значение должно быть обработано
                if(tokType == FUNCTION) {
                    op=token;
                    getToken();
                }

                result = evalExp6();

                value=result.doubleValue();
                //если результат вычислений = бесконечность, то число вышло за границы вычислений
                if(value > Long.MAX_VALUE || value < Long.MIN_VALUE) handleErr(INFINITY);


                //синус
                if (op.equals("sin")) {
                    // Exact multiples of 2π give exactly 0 instead of a rounding residue. A NaN or
                    // infinite result in any branch below, such as ln(-1) or arcsin(2), makes new
                    // BigDecimal(double) throw NumberFormatException, which evaluate reports.
                    if(value%(2*Math.PI)==0) value=0;
                    else value = Math.sin(value);
                    result = new BigDecimal(value);
                }

                //косинус
                else if (op.equals("cos")) {
                    // 3π/2 plus whole turns gives exactly 0.
                    if((value-(3*Math.PI/2))%(2*Math.PI)==0) value=0;
                    else value = Math.cos(value);
                    result = new BigDecimal(value);
                }

                //тангенс
                else if (op.equals("tg")) {
                    // Multiples of π give 0. The remaining multiples of π/2 have no tangent and
                    // are reported as INFINITY.
                    if(value%(Math.PI)==0) value=0;
                    else if(value%(Math.PI/2)==0){
                        handleErr(INFINITY);
                    }
                    else if ((value-Math.PI/4)%(Math.PI)==0) value=1;
                    else value = Math.tan(value);
                    result = new BigDecimal(value);
                }

                //arcsin
                else if (op.equals("arcsin")) {
                    value = Math.asin(value);
                    result = new BigDecimal(value);
                }

                //arccos
                else if (op.equals("arccos")) {
                    value = Math.acos(value);
                    result = new BigDecimal(value);
                }

                //arctg
                else if (op.equals("arctg")) {
                    value = Math.atan(value);
                    result = new BigDecimal(value);
                }

                //гиперболический синус
                else if (op.equals("sh")) {
                    value = Math.sinh(value);
                    result = new BigDecimal(value);
                }

                //гиперболический косинус
                else if (op.equals("ch")) {
                    value = Math.cosh(value);
                    result = new BigDecimal(value);
                }

                //гиперболический тангенс
                else if (op.equals("th")) {
                    value = Math.tanh(value);
                    result = new BigDecimal(value);
                }

                //экспонента
                else if (op.equals("exp")) {
                    value = Math.exp(value);
                    result = new BigDecimal(value);
                }

                //натуральный логарифм
                else if (op.equals("ln")) {
                    value = Math.log(value);
                    result = new BigDecimal(value);
                }

                //десятичный логарифм
                else if (op.equals("lg")) {
                    value = Math.log10(value);
                    result = new BigDecimal(value);
                }

                //корень
                else if (op.equals("√")) {
                    value = Math.sqrt(value);
                    result = new BigDecimal(value);
                }
                // An unknown function name is an error.
                else if (!op.equals(" ")) handleErr(SYNTAX);

               return result;
            }

            private BigDecimal evalExp6() throws ParserException {
               BigDecimal result;

               if(token.equals("(")) {
                  getToken();
                  result = evalExp2();

                  //если результат вычислений = бесконечность, то число вышло за границы вычислений
                  if (result.doubleValue() > Long.MAX_VALUE) handleErr(INFINITY);
                  //если результат вычислений = - бесконечность, то число вышло за границы вычислений
                  if (result.doubleValue() < Long.MIN_VALUE) handleErr(INFINITY);

                  // After the inner expression the token must be ")". Anything else, including end
                  // of input, is reported as UNBALPARENS.
                  if(!token.equals(")")) handleErr(UNBALPARENS);
                  getToken();
               }
               else result = atom();
               return result;
            }

            //в градусах
            private BigDecimal trigonometryDegrees() throws ParserException {
                String op=" ";
                BigDecimal result;
                double value;

                //если текущей лексемой является функция, то она сохраняется,
                //потому что в дальнейшем ее значение должно быть обработано
                if(tokType == FUNCTION) {
                    op=token;
                    getToken();
                }

                result = evalExp6();

                value=result.doubleValue();
                //если результат вычислений = бесконечность, то число вышло за границы вычислений
                if(value > Long.MAX_VALUE || value < Long.MIN_VALUE) handleErr(INFINITY);


                //синус
                if (op.equals("sin")) {
                    // Whole turns (0, 360, -720) give exactly 0.
                    if(value%(360)==0) value=0;
                    else value = Math.sin(Math.toRadians(value));
                    result = new BigDecimal(value);
                }

                //косинус
                else if (op.equals("cos")) {
                    // 270 plus whole turns (270, 630, -90) gives exactly 0.
                    if((value-270)%(360)==0) value=0;
                    else value = Math.cos(Math.toRadians(value));
                    result = new BigDecimal(value);
                }

                //тангенс
                else if (op.equals("tg")) {
                    // Multiples of 180 give 0. The remaining multiples of 90 (90, 270) are
                    // reported as INFINITY.
                    if(value%(180)==0) value=0;
                    else if(value%(90)==0){
                        handleErr(INFINITY);
                    }
                    else if ((value-45)%(180)==0) value=1;
                    else value = Math.tan(Math.toRadians(value));
                    result = new BigDecimal(value);
                }

                //arcsin
                else if (op.equals("arcsin")) {
                    value = Math.asin(value);
                    result = new BigDecimal(Math.toDegrees(value));
                }

                //arccos
                else if (op.equals("arccos")) {
                    value = Math.acos(value);
                    result = new BigDecimal(Math.toDegrees(value));
                }

                //arctg
                else if (op.equals("arctg")) {
                    value = Math.atan(value);
                    result = new BigDecimal(Math.toDegrees(value));
                }

                //гиперболический синус
                else if (op.equals("sh")) {
                    value = Math.sinh(value);
                    result = new BigDecimal(value);
                }

                //гиперболический косинус
                else if (op.equals("ch")) {
                    value = Math.cosh(value);
                    result = new BigDecimal(value);
                }

                //гиперболический тангенс
                else if (op.equals("th")) {
                    value = Math.tanh(value);
                    result = new BigDecimal(value);
                }

                //экспонента
                else if (op.equals("exp")) {
                    value = Math.exp(value);
                    result = new BigDecimal(value);
                }

                //натуральный логарифм
                else if (op.equals("ln")) {
                    value = Math.log(value);
                    result = new BigDecimal(value);
                }

                //десятичный логарифм
                else if (op.equals("lg")) {
                    value = Math.log10(value);
                    result = new BigDecimal(value);
                }

                //корень
                else if (op.equals("√")) {
                    value = Math.sqrt(value);
                    result = new BigDecimal(value);
                }
                // An unknown function name is an error.
                else if (!op.equals(" ")) handleErr(SYNTAX);

               return result;
            }

            /**
             * Reads one number or π and advances past it. Any other token where an operand is
             * expected, such as ")" or end of input, is SYNTAX.
             */
            private BigDecimal atom() throws ParserException {
               BigDecimal result = new BigDecimal("0");
               switch(tokType) {
                  case NUMBER:
                    if (token.equals("π"))
                    {
                        // π comes from Math.PI, so it has double precision only.
                        result = new BigDecimal(Math.PI);
                    }
                    else {
                       try
                       {
                         // The whole token up to the next delimiter is parsed. "2π" and "1.2.3"
                         // fail with SYNTAX, and BigDecimal's exponent form "1e5" gives 100000.
                         // "1e-5" splits at "-", so "1e" fails.
                         result = new BigDecimal(token);
                       }
                       catch(NumberFormatException exc) {
                          handleErr(SYNTAX);
                       }
                    }
                    getToken();
                    break;
                  default:
                    handleErr(SYNTAX);
                    break;
               }

               return result;
            }

            //обработка ошибок
            private void handleErr(int error) throws ParserException {
               // The error code indexes this array, so the messages must stay in the order of the
               // SYNTAX..DECIMALDOT constants.
               String[] err = {
                  "Некорректное выражение",
                  "Непарные скобки",
                  "Отсутствует выражение",
                  "Деление на ноль",
                  "Число за пределами диапазона вычислений",
                  "Десятичная точка"
               };
               throw new ParserException(err[error]);
            }

            //получить следующий токен
            void getToken() {
               // Each call resets token and tokType. At end of input token becomes EOE with
               // tokType NONE, which evaluate uses to detect an empty expression.
               tokType = NONE;
               token = "";
               if(expIdx == exp.length()) {
                  token = EOE;
                  return;
               }

               //проверка на разделители
               if(isDelim(exp.charAt(expIdx))) {
                  // Delimiters are always a single character.
                  token += exp.charAt(expIdx);
                  expIdx++;
                  tokType = DELIMITER;
               }

               //проверка на математические константы
               //проверка на последовательность из цифр
               else if(Character.isDigit(exp.charAt(expIdx)) || exp.charAt(expIdx) == '.' || exp.charAt(expIdx) == 'π') {
                  // Read number.

                  while(!isDelim(exp.charAt(expIdx))) {
                     // Every non-delimiter character is consumed, letters included, so a number
                     // token can hold characters that atom later rejects.
                     token += exp.charAt(expIdx);
                     expIdx++;
                     // Stops at end of input. The first character is never a delimiter, so at
                     // least one character is consumed.
                     if(expIdx >= exp.length()) break;
                  }

                  tokType = NUMBER;
                  return;
               }

               //проверка на последовательность символов, определяющих функцию
               else if(Character.isLetter(exp.charAt(expIdx))||exp.charAt(expIdx) == '√'){
                  // Read function
                  while(!isDelim(exp.charAt(expIdx))) {
                     // 'π' also passes Character.isLetter, but the number branch above claims it
                     // first.
                     token += exp.charAt(expIdx);
                     expIdx++;
                     if(expIdx >= exp.length()) break;
                  }
                  tokType = FUNCTION;
                  return;
               }

               else {// Unknown character terminates expression.
                    token = EOE;
               }
            }

            //определяет, является ли символ разделителем
            private boolean isDelim(char c) {
                // '.' is not a delimiter, so a decimal point stays inside its number token.
                if(("+-/×%^=()".indexOf(c) != -1)) {return true; }
                  else{return false;}
            }

    }
