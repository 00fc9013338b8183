/*
 * PQL, the project query language. The visitors in search/ read children by index, so the shape of
 * each alternative is fixed: operator at child 1, value at child 2; order: field 1, direction 2.
 */
grammar PQLGrammar;

statement
    : expression? order? EOF
    ;

expression
    : predicate (AND | OR) expression                   # predicateLeftExpression
    | LPAREN expression RPAREN (AND | OR) expression    # agrupLeftExpression
    | LPAREN expression RPAREN                          # agrupExpression
    | predicate                                         # predicateExpression
    ;

predicate
    : KEY (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element            # projectKey
    | NAME (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element           # projectName
    | DESCRIPTION (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element    # projectDescription
    | LEAD (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element           # projectLead
    | URL (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element            # projectUrl
    | ASSIGNEE (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element       # projectAssignee
    | TYPE (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element           # projectType
    | CATEGORY (EQ | NEQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element       # projectCategory
    | (FIELD_ID | DQUOTED | UNQUOTED) (EQ | LIKE | NOT_LIKE | GT | GTE | LT | LTE | IN | NOT_IN) element  # projectField
    | (FIELD_ID | DQUOTED | UNQUOTED) NEQ element                                             # projectFieldNotEquals
    | (FIELD_ID | DQUOTED | UNQUOTED) (IS | IS_NOT) empty                                     # projectFieldIsEmpty
    ;

order
    : ORDER_BY (FIELD_ID | DQUOTED | UNQUOTED | KEY | NAME | DESCRIPTION | LEAD | URL | ASSIGNEE | TYPE | CATEGORY) (ASC | DESC)
    ;

element
    : text
    | LPAREN text (COMMA text)* RPAREN
    ;

text
    : UNQUOTED              # unquoted
    | (DQUOTED | SQUOTED)   # quoted
    | NUMBER                # number
    ;

empty
    : EMPTY
    ;

// Keywords are case-insensitive; NOT IN and IS NOT are single tokens with exactly one blank,
// because the visitors compare the operator text as a whole.
AND         : A N D ;
OR          : O R ;
ORDER_BY    : O R D E R [ \t\r\n]+ B Y ;
ASC         : A S C ;
DESC        : D E S C ;
NOT_IN      : N O T ' ' I N ;
IS_NOT      : I S ' ' N O T ;
IN          : I N ;
IS          : I S ;
EMPTY       : E M P T Y ;

KEY         : K E Y ;
NAME        : N A M E ;
DESCRIPTION : D E S C R I P T I O N ;
LEAD        : L E A D ;
URL         : U R L ;
ASSIGNEE    : A S S I G N E E ;
TYPE        : T Y P E ;
CATEGORY    : C A T E G O R Y ;

EQ          : '=' ;
NEQ         : '!=' ;
LIKE        : '~' ;
NOT_LIKE    : '!~' ;
GTE         : '>=' ;
GT          : '>' ;
LTE         : '<=' ;
LT          : '<' ;
LPAREN      : '(' ;
RPAREN      : ')' ;
COMMA       : ',' ;

// Profields field by id (lower-case pf only, ids of system fields are negative)
FIELD_ID    : 'pf[' '-'? DIGIT+ ']' ;
NUMBER      : '-'? DIGIT+ ('.' DIGIT+)? ;
DQUOTED     : '"' ~["]* '"' ;
SQUOTED     : '\'' ~[']* '\'' ;
UNQUOTED    : WORD_CHAR (WORD_CHAR | [\-.@/:])* ;

WS          : [ \t\r\n]+ -> skip ;
// Any other character becomes a token the parser rejects, so the parser's error listener sees it
ERROR_CHAR  : . ;

fragment DIGIT     : [0-9] ;
fragment WORD_CHAR : [a-zA-Z0-9_\u00C0-\uFFFE] ;
fragment A : [aA] ; fragment B : [bB] ; fragment C : [cC] ; fragment D : [dD] ;
fragment E : [eE] ; fragment G : [gG] ; fragment I : [iI] ; fragment K : [kK] ;
fragment L : [lL] ; fragment M : [mM] ; fragment N : [nN] ; fragment O : [oO] ;
fragment P : [pP] ; fragment R : [rR] ; fragment S : [sS] ; fragment T : [tT] ;
fragment U : [uU] ; fragment Y : [yY] ;
