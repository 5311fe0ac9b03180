/*
 * Evaluates a PDF Type 4 (PostScript calculator) function. parse checks the dictionary's domain
 * and range, then readToken and parseProcedure turn the stream into a flat program of Integer,
 * Double and interned operator String entries. Each if/ifelse becomes a three-slot header holding
 * the else-block start and the index just past the construct. eval pushes the inputs onto an
 * OperandStack and runs execute from index 0 until the outermost '}'. It then pops the outputs and
 * clamps each to its range. eval relies on a program built by parse.
 */
package unnamed;

import java.util.Arrays;
import java.util.Vector;

final class PostScriptFunction extends PdfFunction {
   /**
    * Collects every byte readToken consumes, whitespace and comments included; parse starts it
    * empty.
    */
   private StringBuffer source;
   /**
    * Flat code: for "{ A } if" it holds "if", null, end index, A's entries, "}". For ifelse the
    * null slot holds the else-block start, and both blocks follow, each closed by "}".
    */
   private Vector<Object> program;
   /**
    * Must stay in ascending order because parseProcedure looks tokens up with Arrays.binarySearch.
    * if and ifelse are absent because they are only accepted right after a block.
    */
   private static final String[] OPERATORS = new String[]{
         "abs","add","and","atan","bitshift","ceiling","copy","cos","cvi","cvr","div","dup","eq","exch","exp","false",
         "floor","ge","gt","idiv","index","le","ln","log","lt","mod","mul","ne","neg","not","or","pop","roll",
         "round","sin","sqrt","sub","true","truncate","xor"};

   /**
    * Inputs are pushed in order as reals, so inputs[0] ends up deepest. Outputs are popped from
    * the last index down, so the top value becomes outputs[numOutputs-1]. Each is clamped to
    * range[i][0]..range[i][1]; for example, 1.3 with range {0, 1} becomes 1.0. A stack that runs
    * short yields a logged 0.0, which is then clamped.
    */
   @Override
   final void eval(double[] inputs, double[] outputs) {
      PostScriptFunction.OperandStack stack = new PostScriptFunction.OperandStack();

      for(int i = 0; i < this.numInputs; ++i) {
         stack.pushReal(inputs[i]);
      }

      // parse does not store the opening '{', so index 0 is the first body entry and the outermost
      // closing '}' ends this call.
      this.execute(stack, 0);

      for(int i = this.numOutputs - 1; i >= 0; --i) {
         outputs[i] = stack.popReal();
         if(outputs[i] < this.range[i][0]) {
            outputs[i] = this.range[i][0];
         } else if(outputs[i] > this.range[i][1]) {
            outputs[i] = this.range[i][1];
         }
      }

   }

   /**
    * Returns null when domain/range reading fails, when no range is given, when the object is not
    * a ByteSource2, or when the text does not parse. Once reading has started, the stream is
    * closed on every path.
    */
   static PostScriptFunction parse(Object streamObject, PdfDictionary dict) {
      PostScriptFunction ps = new PostScriptFunction();
      if(!ps.readDomainAndRange(dict)) {
         return null;
      } else if(!ps.hasRange) {
         Log2.error(-1, "Type 4 function is missing range");
         return null;
      } else if(!(streamObject instanceof ByteSource2)) {
         Log2.error(-1, "Type 4 function isn't a stream");
         return null;
      } else {
         ByteSource2 text = (ByteSource2)streamObject;
         ps.source = new StringBuffer();
         // Rewinds the stream so tokenizing starts at its first byte.
         text.reset();
         String token = ps.readToken(text);
         // The != comparison works because readToken returns interned strings and the literal is
         // interned too.
         if(token == null || token != "{") {
            Log2.error(-1, "Expected \'{\' at start of PostScript function");
            text.close();
            return null;
         } else {
            ps.program = new Vector();
            // Parses up to the matching '}', which becomes the last program entry.
            if(!ps.parseProcedure(text)) {
               text.close();
               return null;
            } else {
               text.close();
               return ps;
            }
         }
      }
   }

   /**
    * Appends one procedure body, recursing for nested blocks, and returns true once its closing
    * '}' is appended. Any error is logged and returns false with program partly built, and parse
    * then returns null.
    */
   private boolean parseProcedure(ByteSource2 stream) {
      boolean ok = true;

      while(ok) {
         String token = this.readToken(stream);
         if(token == null) {
            Log2.error(-1, "Unexpected end of PostScript function stream");
            ok = false;
            return ok;
         }

         char first = token.charAt(0);
         boolean found;
         int pos;
         // A first character outside '0'..'9' leads here. '.' (46) and '-' (45) still go to the
         // numeric conversion below, and anything else is a brace or an operator name.
         if(first < 48 || first > 57) {
            if(first != 46 && first != 45) {
               // A block must be followed either by a second block or by if/ifelse. The header
               // slots are filled only once that operator is read.
               if(token == "{") {
                  // placeholder slots: operator, start of else block, end of construct
                  pos = this.program.size();
                  this.program.add((Object)null);
                  this.program.add((Object)null);
                  this.program.add((Object)null);
                  if(!this.parseProcedure(stream)) {
                     ok = false;
                     continue;
                  }

                  // After the first block, '{' starts an else block and any other token must be if
                  // or ifelse.
                  token = this.readToken(stream);
                  if(token == null) {
                     Log2.error(-1, "Unexpected end of PostScript function stream");
                     ok = false;
                     continue;
                  }

                  int elseStart;
                  if(token == "{") {
                     // The else block starts right after the then block's closing '}'.
                     elseStart = this.program.size();
                     if(!this.parseProcedure(stream)) {
                        return false;
                     }

                     token = this.readToken(stream);
                     if(token == null) {
                        Log2.error(-1, "Unexpected end of PostScript function stream");
                        return false;
                     }
                  } else {
                     elseStart = -1;
                  }

                  if(token == "if") {
                     if(elseStart >= 0) {
                        Log2.error(-1, "Got \'if\' operator with two blocks in PostScript function");
                        ok = false;
                        continue;
                     }

                     // Slot pos+1 stays null for if, because execute reads it only for ifelse.
                     this.program.set(pos, "if");
                     // The end index points just past the block's '}', which is where execution
                     // resumes after the if.
                     this.program.set(pos + 2, new Integer(this.program.size()));
                     continue;
                  }

                  if(token == "ifelse") {
                     if(elseStart >= 0) {
                        this.program.set(pos, "ifelse");
                        this.program.set(pos + 1, new Integer(elseStart));
                        // For ifelse the end index points past the else block's '}'.
                        this.program.set(pos + 2, new Integer(this.program.size()));
                        continue;
                     }

                     Log2.error(-1, "Got \'ifelse\' operator with one blocks in PostScript function");
                     ok = false;
                     continue;
                  }

                  Log2.error(-1, "Expected if/ifelse operator in PostScript function");
                  ok = false;
                  continue;
               }

               if(token == "}") {
                  // The '}' is stored so that execute knows where a block ends.
                  this.program.add("}");
                  return ok;
               }

               // The token is interned, so storing it lets execute match operators with ==.
               found = Arrays.binarySearch(OPERATORS, token) >= 0;
               if(found) {
                  this.program.add(token);
                  continue;
               }

               Log2.error(-1, "Unknown operator \'" + token + "\' in PostScript function");
               ok = false;
               return ok;
            }

            // Tokens starting with '.' or '-' and tokens starting with a digit are converted the
            // same way. A '.' anywhere in the token makes a Double, otherwise an Integer. A
            // token that fails to convert is stored as integer 0.
            try {
               found = false;

               for(pos = 0; pos < token.length(); ++pos) {
                  if(token.charAt(pos) == 46) {
                     found = true;
                     break;
                  }
               }

               if(found) {
                  this.program.add(new Double(token));
               } else {
                  this.program.add(new Integer(token));
               }
            } catch (NumberFormatException e) {
               this.program.add(new Integer(0));
            }
         } else {
            // The first character is a digit here, so the scan for '.' starts at index 1; for
            // example, "12" becomes Integer 12 and "3.25" becomes Double 3.25.
            try {
               found = false;

               for(pos = 1; pos < token.length(); ++pos) {
                  if(token.charAt(pos) == 46) {
                     found = true;
                     break;
                  }
               }

               if(found) {
                  this.program.add(new Double(token));
               } else {
                  this.program.add(new Integer(token));
               }
            } catch (NumberFormatException e) {
               this.program.add(new Integer(0));
            }
         }
      }

      return ok;
   }

   /**
    * Skips whitespace and %-comments, then returns one interned token, or null if the stream ends
    * first. A token is a lone '{' or '}', a run of digits, '.' and '-' when it starts with one of
    * those, or else the first byte plus any following letters and digits. Later bytes are peeked
    * and consumed only when accepted, so the delimiter stays for the next call; for example,
    * "2.5add}" yields "2.5", "add", "}".
    */
   private String readToken(ByteSource2 stream) {
      boolean inComment = false;
      StringBuffer buffer = new StringBuffer();

      int c;
      while((c = stream.readByte()) != -1) {
         this.source.append((char)c);
         if(inComment) {
            // A comment runs to the next CR (13) or LF (10).
            if(c == 13 || c == 10) {
               inComment = false;
            }
         } else {
            if(c == 37) {
               inComment = true;
               continue;
            }

            if(!CharClass.isWhitespace(c)) {
               break;
            }
         }
      }

      if(c == -1) {
         return null;
      }

      if(c != 123 && c != 125) {
         if(c >= 48 && c <= 57 || c == 46 || c == 45) {
            while(true) {
               buffer.append((char)c);
               c = stream.peekByte();
               // '-' and '.' are accepted anywhere in the run, so "1-2" comes back as a single
               // token.
               if(c == -1 || (c < 48 || c > 57) && c != 46 && c != 45) {
                  return buffer.toString().intern();
               }
               stream.readByte();
               this.source.append((char)c);
            }
         } else {
            while(true) {
               buffer.append((char)c);
               c = stream.peekByte();
               // Any byte that is not an ASCII letter or digit ends the name. A first byte such as
               // '(' therefore forms a one-character token, which parseProcedure reports as
               // unknown.
               if(c == -1 || (c < 48 || c > 57) && (c < 65 || c > 90) && (c < 97 || c > 122)) {
                  return buffer.toString().intern();
               }
               stream.readByte();
               this.source.append((char)c);
            }
         }
      } else {
         buffer.append((char)c);
         // intern() makes each token the same object as a matching string literal, which parse,
         // parseProcedure and execute compare by reference.
         return buffer.toString().intern();
      }
   }

   /**
    * Runs entries from pc until the '}' that closes the current block. if/ifelse blocks run by
    * recursion, and pc then jumps past the construct. Underflow and type mismatches only log and
    * yield 0 or false. An entry that is no known operator throws PdfException.
    */
   private void execute(PostScriptFunction.OperandStack stack, int pc) {
      while(true) {
         // pc is advanced before dispatch, so in the if/ifelse cases it points at the slot just
         // after the operator.
         Object op = this.program.elementAt(pc++);
         boolean topBool;
         if(!(op instanceof Integer)) {
            if(op instanceof Double) {
               stack.pushReal(((Double)op).doubleValue());
            } else {
               // Operators check topIsInt or topTwoAreInts to choose integer or real arithmetic.
               // Two ints give an int, and any other numeric mix is computed as reals.
               if(op == "abs") {
                  if(stack.topIsInt()) {
                     stack.pushInt(Math.abs(stack.popInt()));
                  } else {
                     stack.pushReal(Math.abs(stack.popReal()));
                  }
                  continue;
               }

               if(op == "add") {
                  if(stack.topTwoAreInts()) {
                     // Integer sums wrap on overflow, as Java int arithmetic does.
                     stack.pushInt(stack.popInt() + stack.popInt());
                  } else {
                     stack.pushReal(stack.popReal() + stack.popReal());
                  }
                  continue;
               }

               if(op == "and") {
                  if(stack.topTwoAreInts()) {
                     stack.pushInt(stack.popInt() & stack.popInt());
                  } else {
                     // Without two ints the operands are taken as booleans, and a numeric operand
                     // logs a mismatch and counts as false.
                     topBool = stack.popBoolean();
                     stack.pushBoolean(stack.popBoolean() && topBool);
                  }
                  continue;
               }

               double topReal;
               if(op == "atan") {
                  // The top is the second argument, so "y x atan" computes Math.atan2(y, x).
                  topReal = stack.popReal();
                  stack.pushReal(Math.atan2(stack.popReal(), topReal));
                  continue;
               }

               int topInt;
               int nextInt;
               if(op == "bitshift") {
                  // Positive shifts move left and negative shifts use >>>, which fills with zeros;
                  // for example, 8 -2 bitshift gives 2.
                  topInt = stack.popInt();
                  nextInt = stack.popInt();
                  if(topInt > 0) {
                     stack.pushInt(nextInt << topInt);
                  } else if(topInt < 0) {
                     stack.pushInt(nextInt >>> -topInt);
                  } else {
                     stack.pushInt(nextInt);
                  }
                  continue;
               }

               if(op == "ceiling") {
                  // An int is already integral, so it stays on the stack untouched. A real stays
                  // real; for example, 2.1 gives 3.0, and floor works the same way.
                  if(!stack.topIsInt()) {
                     stack.pushReal(Math.ceil(stack.popReal()));
                  }
                  continue;
               }

               if(op == "copy") {
                  // Pops the count, and copyTop then duplicates that many top entries in their
                  // order.
                  stack.copyTop(stack.popInt());
                  continue;
               }

               if(op == "cos") {
                  stack.pushReal(Math.cos(stack.popReal()));
                  continue;
               }

               if(op == "cvi") {
                  if(!stack.topIsInt()) {
                     // The cast truncates toward zero, so -2.7 gives -2.
                     stack.pushInt((int)stack.popReal());
                  }
                  continue;
               }

               if(op == "cvr") {
                  // An Integer is pushed back as a Double, so 3 gives 3.0. A Boolean logs a
                  // mismatch and becomes 0.0.
                  if(!stack.topIsReal()) {
                     stack.pushReal(stack.popReal());
                  }
                  continue;
               }

               if(op == "div") {
                  topReal = stack.popReal();
                  // This is real division, so a zero divisor gives Infinity or NaN rather than an
                  // exception.
                  stack.pushReal(stack.popReal() / topReal);
                  continue;
               }

               if(op == "dup") {
                  stack.copyTop(1);
                  continue;
               }

               if(op == "eq") {
                  // Two ints compare as ints and two numbers of mixed type as reals; anything else
                  // is compared as booleans.
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() == topInt);
                  } else if(stack.topTwoAreNumbers()) {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() == topReal);
                  } else {
                     topBool = stack.popBoolean();
                     stack.pushBoolean(stack.popBoolean() == topBool);
                  }
                  continue;
               }

               if(op == "exch") {
                  // roll(2, 1) swaps the top two entries.
                  stack.roll(2, 1);
                  continue;
               }

               if(op == "exp") {
                  topReal = stack.popReal();
                  stack.pushReal(Math.pow(stack.popReal(), topReal));
                  continue;
               }

               if(op == "false") {
                  stack.pushBoolean(false);
                  continue;
               }

               if(op == "floor") {
                  if(!stack.topIsInt()) {
                     stack.pushReal(Math.floor(stack.popReal()));
                  }
                  continue;
               }

               if(op == "ge") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() >= topInt);
                  } else {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() >= topReal);
                  }
                  continue;
               }

               if(op == "gt") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() > topInt);
                  } else {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() > topReal);
                  }
                  continue;
               }

               if(op == "idiv") {
                  topInt = stack.popInt();
                  // Java int division truncates toward zero, so -7 2 idiv gives -3, and a zero
                  // divisor throws ArithmeticException. mod likewise keeps the dividend's sign, so
                  // -7 2 mod gives -1.
                  stack.pushInt(stack.popInt() / topInt);
                  continue;
               }

               if(op == "index") {
                  // 0 index duplicates the top, and 2 index on a b c pushes a.
                  stack.index(stack.popInt());
                  continue;
               }

               if(op == "le") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() <= topInt);
                  } else {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() <= topReal);
                  }
                  continue;
               }

               if(op == "ln") {
                  stack.pushReal(Math.log(stack.popReal()));
                  continue;
               }

               if(op == "log") {
                  // Computes the base-10 logarithm as ln(x)/ln(10), so 100 gives 2.0 up to
                  // rounding.
                  stack.pushReal(Math.log(stack.popReal()) / Math.log(10.0D));
                  continue;
               }

               if(op == "lt") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() < topInt);
                  } else {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() < topReal);
                  }
                  continue;
               }

               if(op == "mod") {
                  topInt = stack.popInt();
                  stack.pushInt(stack.popInt() % topInt);
                  continue;
               }

               if(op == "mul") {
                  if(stack.topTwoAreInts()) {
                     stack.pushInt(stack.popInt() * stack.popInt());
                  } else {
                     stack.pushReal(stack.popReal() * stack.popReal());
                  }
                  continue;
               }

               if(op == "ne") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushBoolean(stack.popInt() != topInt);
                  } else if(stack.topTwoAreNumbers()) {
                     topReal = stack.popReal();
                     stack.pushBoolean(stack.popReal() != topReal);
                  } else {
                     topBool = stack.popBoolean();
                     stack.pushBoolean(stack.popBoolean() != topBool);
                  }
                  continue;
               }

               if(op == "neg") {
                  if(stack.topIsInt()) {
                     stack.pushInt(-stack.popInt());
                  } else {
                     stack.pushReal(-stack.popReal());
                  }
                  continue;
               }

               if(op == "not") {
                  if(stack.topIsInt()) {
                     // On an int, not is the bitwise complement, so 5 gives -6.
                     stack.pushInt(~stack.popInt());
                  } else {
                     stack.pushBoolean(!stack.popBoolean());
                  }
                  continue;
               }

               if(op == "or") {
                  if(stack.topTwoAreInts()) {
                     stack.pushInt(stack.popInt() | stack.popInt());
                  } else {
                     topBool = stack.popBoolean();
                     stack.pushBoolean(stack.popBoolean() || topBool);
                  }
                  continue;
               }

               if(op == "pop") {
                  stack.pop();
                  continue;
               }

               if(op == "roll") {
                  // The top is the shift and the entry below it is the count, as in "n j roll".
                  topInt = stack.popInt();
                  nextInt = stack.popInt();
                  stack.roll(nextInt, topInt);
                  continue;
               }

               if(op == "round") {
                  if(!stack.topIsInt()) {
                     topReal = stack.popReal();
                     // Halves round to the greater integer: 2.5 gives 3.0 and -2.5 gives -2.0.
                     stack.pushReal(Math.floor(topReal + 0.5D));
                  }
                  continue;
               }

               if(op == "sin") {
                  stack.pushReal(Math.sin(stack.popReal()));
                  continue;
               }

               if(op == "sqrt") {
                  stack.pushReal(Math.sqrt(stack.popReal()));
                  continue;
               }

               if(op == "sub") {
                  if(stack.topTwoAreInts()) {
                     topInt = stack.popInt();
                     stack.pushInt(stack.popInt() - topInt);
                  } else {
                     topReal = stack.popReal();
                     stack.pushReal(stack.popReal() - topReal);
                  }
                  continue;
               }

               if(op == "true") {
                  stack.pushBoolean(true);
                  continue;
               }

               if(op == "truncate") {
                  if(!stack.topIsInt()) {
                     topReal = stack.popReal();
                     // Rounds toward zero and keeps the result real, so -2.7 gives -2.0.
                     stack.pushReal(topReal >= 0.0D?Math.floor(topReal):Math.ceil(topReal));
                  }
                  continue;
               }

               if(op == "xor") {
                  if(stack.topTwoAreInts()) {
                     stack.pushInt(stack.popInt() ^ stack.popInt());
                  } else {
                     stack.pushBoolean(stack.popBoolean() ^ stack.popBoolean());
                  }
                  continue;
               }

               // Source "{ dup 0 lt { neg } if }" builds: dup, 0, lt, if, null, 8, neg, }, }. With
               // input -2, lt leaves true and this 'if' at index 3 has pc 4. execute(stack, 6)
               // runs neg up to its '}', giving 2.0. pc then becomes entry 5, that is 8, whose '}'
               // ends the outer block.
               if(op == "if") {
                  if(stack.popBoolean()) {
                     this.execute(stack, pc + 2);
                  }

                  pc = ((Integer)this.program.elementAt(pc + 1)).intValue();
                  continue;
               }

               // pc+2 starts the then block, entry pc holds the else block's start, and entry pc+1
               // holds the index past both blocks.
               if(op == "ifelse") {
                  if(stack.popBoolean()) {
                     this.execute(stack, pc + 2);
                  } else {
                     this.execute(stack, ((Integer)this.program.elementAt(pc)).intValue());
                  }

                  pc = ((Integer)this.program.elementAt(pc + 1)).intValue();
                  continue;
               }

               // '}' ends the current block and returns to the caller, which resumes at its stored
               // end index.
               if(op != "}") {
                  throw new PdfException("Bad object in PostScript function code");
               }

               return;
            }
         } else {
            // Integer literals stay ints, so arithmetic on literals alone takes the integer paths.
            stack.pushInt(((Integer)op).intValue());
         }
      }
   }

   @Override
   public final Object clone() {
      // The copy shares program and source with this object instead of duplicating them.
      PostScriptFunction copy = new PostScriptFunction();
      super.copyTo(copy);
      copy.source = this.source;
      copy.program = this.program;
      return copy;
   }

   /**
    * Operand stack whose top is the Vector's last element. A pop on an empty stack logs underflow
    * and returns 0, 0.0 or false. A wrong-typed top is still removed, logged and replaced by the
    * same default, so evaluation goes on.
    */
   static final class OperandStack {
      private final Vector<Object> operands;

      OperandStack() {
         this.operands = new Vector<Object>();
      }

      final void pushBoolean(boolean value) {
         this.operands.add(new Boolean(value));
      }

      final void pushInt(int value) {
         this.operands.add(new Integer(value));
      }

      final void pushReal(double value) {
         this.operands.add(new Double(value));
      }

      final boolean popBoolean() {
         if(!this.hasOperand()) {
            return false;
         } else {
            Object top = this.operands.remove(this.operands.size() - 1);
            if(top instanceof Boolean) {
               return ((Boolean)top).booleanValue();
            } else {
               Log2.error(-1, "Type mismatch in PostScript function");
               return false;
            }
         }
      }

      final int popInt() {
         if(!this.hasOperand()) {
            return 0;
         } else {
            Object top = this.operands.remove(this.operands.size() - 1);
            if(top instanceof Integer) {
               return ((Integer)top).intValue();
            } else {
               Log2.error(-1, "Type mismatch in PostScript function");
               return 0;
            }
         }
      }

      /**
       * Accepts Integer as well as Double, so an int can serve wherever a real is expected.
       */
      final double popReal() {
         if(!this.hasOperand()) {
            return 0.0D;
         } else {
            Object top = this.operands.remove(this.operands.size() - 1);
            if(top instanceof Number) {
               return ((Number)top).doubleValue();
            } else {
               Log2.error(-1, "Type mismatch in PostScript function");
               return 0.0D;
            }
         }
      }

      /**
       * These checks never log and return false on a stack that is too short. That sends operators
       * to their real or boolean path, whose pops then log underflow.
       */
      final boolean topIsInt() {
         return this.operands.size() > 0?this.operands.lastElement() instanceof Integer:false;
      }

      final boolean topTwoAreInts() {
         return this.operands.size() >= 2 && this.operands.lastElement() instanceof Integer && this.operands.elementAt(this.operands.size() - 2) instanceof Integer;
      }

      final boolean topIsReal() {
         return this.operands.size() > 0?this.operands.lastElement() instanceof Double:false;
      }

      final boolean topTwoAreNumbers() {
         return this.operands.size() >= 2 && this.operands.lastElement() instanceof Number && this.operands.elementAt(this.operands.size() - 2) instanceof Number;
      }

      /**
       * Each pass reads at size - n as the stack grows, so entries are copied in order. For
       * example, a b c with n=2 becomes a b c b c, and n=0 copies nothing.
       */
      final void copyTop(int n) {
         if(n < 0 || this.operands.size() < n) {
            Log2.error(-1, "Stack underflow in PostScript function");
         } else {
            for(int i = 0; i < n; ++i) {
               this.operands.add(this.operands.elementAt(this.operands.size() - n));
            }
         }

      }

      /**
       * Moves the top entry down to position size-count, shift times, after bringing shift into
       * 0..count-1. For example, a b c with count 3 and shift 1 gives c a b. Shift -1 becomes 2
       * and gives b c a.
       */
      final void roll(int count, int shift) {
         if(count <= 0) {
            return;
         }

         if(shift >= 0) {
            shift %= count;
         } else {
            shift = -shift % count;
            if(shift != 0) {
               shift = count - shift;
            }
         }

         int size = this.operands.size();
         // A count larger than the stack is ignored without logging.
         if(count > 0 && count <= size && shift != 0) {
            for(int i = 0; i < shift; ++i) {
               Object moved = this.operands.remove(size - 1);
               this.operands.add(size - count, moved);
            }

         }
      }

      /**
       * n counts down from the top, so n=0 copies the top itself.
       */
      final void index(int n) {
         if(n < 0 || n >= this.operands.size()) {
            Log2.error(-1, "Stack underflow in PostScript function");
         } else {
            Object element = this.operands.elementAt(this.operands.size() - 1 - n);
            this.operands.add(element);
         }

      }

      final void pop() {
         if(this.hasOperand()) {
            this.operands.remove(this.operands.size() - 1);
         }

      }

      private boolean hasOperand() {
         if(this.operands.size() == 0) {
            Log2.error(-1, "Stack underflow in PostScript function");
            return false;
         } else {
            return true;
         }
      }
   }
}
