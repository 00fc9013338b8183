// Part of the stand-in for Jira: host implementation of the JQL the plugins build, parsed and run over the issues of the host data.
package standin.jira;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Objects;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import com.atlassian.jira.issue.customfields.searchers.NumberRangeSearcher;

import standin.data.HostData;

/**
 * A plain JQL subset: clauses "field op value" joined with AND, OR, NOT and parentheses, then ORDER BY.
 * Operators: = != ~ !~ < > <= >= IN, NOT IN, IS [NOT] EMPTY. Fields: project, key (issuekey, issue, id),
 * filter (savedfilter, request), issuetype (type), status, priority, resolution, assignee, reporter, creator,
 * labels, component, fixVersion, affectedVersion, parent, summary, description, environment, text, created,
 * updated, duedate, resolved, cf[N]. Functions: currentUser(), membersOf(group), linkedIssues(key[, link]).
 * Values compare ignoring case with an issue's key, name or id, those of number custom fields as numbers; an
 * error is an IllegalArgumentException.
 */
final class Jql {

    private static final String OPS = "=!~<>";
    private static final int MAX_FILTER_DEPTH = 10;

    private final HostData data;
    private final Fields fields;
    private final String user;
    private final int depth;
    private final List<String> tokens = new ArrayList<>();
    private final List<Boolean> quoted = new ArrayList<>();
    private int pos;

    /** Which issues match; null: all. */
    final Predicate<HostData.Issue> where;
    /** The order of the results; null: as in the host data. */
    final Comparator<HostData.Issue> order;

    private Jql(HostData data, Fields fields, String jql, String user, int depth) {
        this.data = data;
        this.fields = fields;
        this.user = user;
        this.depth = depth;
        tokenize(jql == null ? "" : jql);
        where = peek("ORDER") || peek(null) ? null : or();
        Comparator<HostData.Issue> sort = null;
        if (accept("ORDER")) {
            expect("BY");
            do {
                Comparator<HostData.Issue> next = sorter(word());
                next = accept("DESC") ? next.reversed() : next;
                accept("ASC");
                sort = sort == null ? next : sort.thenComparing(next);
            } while (accept(","));
        }
        order = sort;
        if (!peek(null)) {
            throw error("Expecting AND, OR or ORDER BY but got '" + tokens.get(pos) + "'.");
        }
    }

    /** Parses the query for the searcher (user name or key, null: anonymous); the plugins' custom fields are searched in their index (Fields.index). */
    static Jql parse(HostData data, Fields fields, String jql, String user) {
        return new Jql(data, fields, jql, user, 0);
    }

    private static IllegalArgumentException error(String message) {
        return new IllegalArgumentException("Error in the JQL Query: " + message);
    }

    private void tokenize(String s) {
        int i = 0;
        while (i < s.length()) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) || Character.isSpaceChar(c)) {
                i++;
            } else if (c == '"' || c == '\'') {
                StringBuilder text = new StringBuilder();
                int j = i + 1;
                for (; j < s.length() && s.charAt(j) != c; j++) {
                    if (s.charAt(j) == '\\' && j + 1 < s.length()) {
                        char e = s.charAt(++j);
                        if (e == 'u' && j + 4 < s.length()) {
                            text.append((char) Integer.parseInt(s.substring(j + 1, j + 5), 16));
                            j += 4;
                        } else {
                            text.append(e == 'n' ? '\n' : e == 't' ? '\t' : e);
                        }
                    } else {
                        text.append(s.charAt(j));
                    }
                }
                if (j >= s.length()) {
                    throw error("The quoted string " + s.substring(i) + " has not been completed.");
                }
                add(text.toString(), true);
                i = j + 1;
            } else if ("(),".indexOf(c) >= 0) {
                add(String.valueOf(c), false);
                i++;
            } else if (OPS.indexOf(c) >= 0) {
                int j = i + 1;
                while (j < s.length() && OPS.indexOf(s.charAt(j)) >= 0) {
                    j++;
                }
                add(s.substring(i, j), false);
                i = j;
            } else {
                int j = i;
                while (j < s.length() && !Character.isWhitespace(s.charAt(j)) && !Character.isSpaceChar(s.charAt(j))
                        && "(),\"'".indexOf(s.charAt(j)) < 0 && OPS.indexOf(s.charAt(j)) < 0) {
                    j++;
                }
                add(s.substring(i, j), false);
                i = j;
            }
        }
    }

    private void add(String token, boolean isQuoted) {
        tokens.add(token);
        quoted.add(isQuoted);
    }

    /** Whether the next token is the keyword or symbol (null: the end). */
    private boolean peek(String keyword) {
        if (keyword == null || pos >= tokens.size()) {
            return keyword == null && pos >= tokens.size();
        }
        return !quoted.get(pos) && tokens.get(pos).equalsIgnoreCase(keyword);
    }

    private boolean accept(String keyword) {
        if (peek(keyword)) {
            pos++;
            return true;
        }
        return false;
    }

    private void expect(String keyword) {
        if (!accept(keyword)) {
            throw error("Expecting '" + keyword + "' but got " + (pos < tokens.size() ? "'" + tokens.get(pos) + "'" : "the end of the query") + ".");
        }
    }

    private String word() {
        if (pos >= tokens.size() || !quoted.get(pos) && "(),".contains(tokens.get(pos))) {
            throw error("Expecting a field name or value but got " + (pos < tokens.size() ? "'" + tokens.get(pos) + "'" : "the end of the query") + ".");
        }
        return tokens.get(pos++);
    }

    private Predicate<HostData.Issue> or() {
        Predicate<HostData.Issue> left = and();
        while (accept("OR") || accept("||")) {
            left = left.or(and());
        }
        return left;
    }

    private Predicate<HostData.Issue> and() {
        Predicate<HostData.Issue> left = not();
        while (accept("AND") || accept("&&")) {
            left = left.and(not());
        }
        return left;
    }

    private Predicate<HostData.Issue> not() {
        if (accept("NOT") || accept("!")) {
            return not().negate();
        }
        if (accept("(")) {
            Predicate<HostData.Issue> inner = or();
            expect(")");
            return inner;
        }
        return clause();
    }

    private Predicate<HostData.Issue> clause() {
        String field = word().toLowerCase(Locale.ENGLISH);
        if (field.equals("filter") || field.equals("savedfilter") || field.equals("request")) {
            return filterClause();
        }
        Function<HostData.Issue, List<String>> values = values(field);
        if (accept("IS")) {
            boolean negate = accept("NOT");
            if (!accept("EMPTY") && !accept("NULL")) {
                throw error("Expecting EMPTY or NULL after IS.");
            }
            return i -> values.apply(i).isEmpty() != negate;
        }
        boolean negateIn = accept("NOT");
        if (accept("IN")) {
            List<String> targets = valueList();
            Predicate<HostData.Issue> in = i -> values.apply(i).stream().anyMatch(v -> targets.stream().anyMatch(v::equalsIgnoreCase));
            return negateIn ? i -> !values.apply(i).isEmpty() && !in.test(i) : in;
        }
        if (negateIn || pos >= tokens.size() || quoted.get(pos) || OPS.indexOf(tokens.get(pos).charAt(0)) < 0) {
            throw error("Expecting an operator after the field '" + field + "'.");
        }
        String op = tokens.get(pos++);
        List<String> targets = value();
        if (numberField(field) && op.matches("!?=|[<>]=?")) {
            double target = number(targets.get(0));
            Predicate<HostData.Issue> equal = i -> values.apply(i).stream().anyMatch(v -> number(v) == target);
            return op.equals("!=") ? i -> !values.apply(i).isEmpty() && !equal.test(i) : op.equals("=") ? equal
                    : i -> values.apply(i).stream().anyMatch(v -> compare(number(v), target, op));
        }
        switch (op) {
            // Equality is accepted on every field in this stub, including summary, description and
            // environment, which Jira accepts only with ~, !~ and IS [NOT].
            case "=":
                return i -> values.apply(i).stream().anyMatch(v -> targets.stream().anyMatch(v::equalsIgnoreCase));
            case "!=":
                return i -> !values.apply(i).isEmpty() && values.apply(i).stream().noneMatch(v -> targets.stream().anyMatch(v::equalsIgnoreCase));
            // A match here is any case-insensitive substring of the value, so 'ug' matches 'bug';
            // in Jira, ~ is a word-based text search and 'ug' alone would not match 'bug'.
            case "~":
                return i -> values.apply(i).stream().anyMatch(v -> targets.stream().anyMatch(t -> v.toLowerCase().contains(t.toLowerCase())));
            case "!~":
                return i -> values.apply(i).stream().noneMatch(v -> targets.stream().anyMatch(t -> v.toLowerCase().contains(t.toLowerCase())));
            case "<":
            case ">":
            case "<=":
            case ">=":
                // Only date fields take these operators in this stub; Jira also allows them on
                // fields such as priority and versions.
                if (!field.matches("created|updated|duedate|due|resolved|resolutiondate")) {
                    throw error("The operator '" + op + "' is not supported by the field '" + field + "'.");
                }
                long target = millis(targets.get(0));
                return i -> values.apply(i).stream().anyMatch(v -> compare(Long.parseLong(v), target, op));
            default:
                throw error("The operator '" + op + "' is not supported.");
        }
    }

    private static boolean compare(double value, double target, String op) {
        return op.equals("<") ? value < target : op.equals(">") ? value > target : op.equals("<=") ? value <= target : value >= target;
    }

    /** A custom field whose searcher is a number searcher: Jira compares its clauses as numbers. */
    private boolean numberField(String field) {
        String id = customFieldId(field);
        com.atlassian.jira.issue.fields.CustomField custom = id == null ? null : fields.getCustomFieldObject(id);
        return custom != null && custom.getCustomFieldSearcher() instanceof NumberRangeSearcher;
    }

    /** The custom field id of a "cf[N]" clause field, e.g. customfield_10000; null for other fields. */
    private static String customFieldId(String field) {
        return field.matches("cf\\[\\d+]") ? "customfield_" + field.substring(3, field.length() - 1) : null;
    }

    private static double number(String value) {
        try {
            return Double.parseDouble(value);
        } catch (NumberFormatException e) {
            throw error("The value '" + value + "' is not a valid number.");
        }
    }

    /**
     * Takes only absolute dates, with / or - and an optional HH:mm, or epoch milliseconds. There
     * is no case for relative values such as -1d, which Jira accepts. Date functions such as
     * startOfDay() fail earlier, in function(), as unknown functions.
     */
    private static long millis(String date) {
        try {
            String iso = date.replace('/', '-').replaceAll("^(\\S+) (\\d\\d:\\d\\d)$", "$1T$2:00");
            return date.matches("-?\\d{9,}") ? Long.parseLong(date) : HostCustomFieldType.date(iso).getTime();
        } catch (IllegalArgumentException e) {
            throw error("Date value '" + date + "' is invalid.");
        }
    }

    /** A saved filter's query in place of "filter = id or name". */
    private Predicate<HostData.Issue> filterClause() {
        boolean negate = accept("!=") || accept("NOT") && acceptIn();
        if (!negate && !accept("=") && !accept("IN")) {
            throw error("Expecting = or IN after filter.");
        }
        Predicate<HostData.Issue> any = i -> false;
        for (String target : peek("(") ? valueList() : value()) {
            HostData.Filter filter = HostData.find(data.filters, f -> target.equals(String.valueOf(f.id)) || target.equalsIgnoreCase(f.name));
            if (filter == null) {
                throw error("A filter with name or id '" + target + "' does not exist or you do not have permission to view it.");
            }
            // A depth limit stands in for Jira's cycle check, so a chain of more than ten distinct
            // nested filters is also reported as referring to itself, though no filter repeats.
            if (depth >= MAX_FILTER_DEPTH) {
                throw error("The filter '" + target + "' refers to itself.");
            }
            Predicate<HostData.Issue> inner = new Jql(data, fields, filter.jql, user, depth + 1).where;
            any = any.or(inner == null ? i -> true : inner);
        }
        return negate ? any.negate() : any;
    }

    private boolean acceptIn() {
        expect("IN");
        return true;
    }

    /** A single value, or what a function gives. */
    private List<String> value() {
        String value = word();
        if (!quoted.get(pos - 1) && accept("(")) {
            List<String> args = new ArrayList<>();
            while (!accept(")")) {
                args.add(word());
                accept(",");
            }
            return function(value.toLowerCase(Locale.ENGLISH), args);
        }
        return Collections.singletonList(value);
    }

    private List<String> valueList() {
        if (!accept("(")) {
            return value();
        }
        List<String> values = new ArrayList<>();
        do {
            values.addAll(value());
        } while (accept(","));
        expect(")");
        return values;
    }

    private List<String> function(String name, List<String> args) {
        switch (name) {
            case "currentuser":
                return user == null ? Collections.emptyList() : Collections.singletonList(user);
            case "membersof":
                HostData.Group group = data.group(args.isEmpty() ? null : args.get(0));
                return group == null ? Collections.emptyList() : group.members;
            case "linkedissues":
                HostData.Issue issue = data.issue(args.isEmpty() ? null : args.get(0));
                if (issue == null) {
                    throw error("Issue '" + (args.isEmpty() ? "" : args.get(0)) + "' could not be found in function 'linkedIssues'.");
                }
                String link = args.size() > 1 ? args.get(1) : null;
                List<String> keys = new ArrayList<>();
                for (HostData.Link l : data.links) {
                    HostData.LinkType type = data.linkType(l.type);
                    if (l.source.equalsIgnoreCase(issue.key) && (link == null || type != null && link.equalsIgnoreCase(type.outward))) {
                        keys.add(l.destination);
                    }
                    if (l.destination.equalsIgnoreCase(issue.key) && (link == null || type != null && link.equalsIgnoreCase(type.inward))) {
                        keys.add(l.source);
                    }
                }
                return keys;
            default:
                throw error("Unable to find JQL function '" + name + "(" + String.join(", ", args) + ")'.");
        }
    }

    /** The values of a field on an issue (dates as epoch milliseconds). */
    private Function<HostData.Issue, List<String>> values(String field) {
        switch (field) {
            case "project":
                return i -> {
                    HostData.Project p = data.project(i.project);
                    return p == null ? list(i.project) : list(p.key, p.name, String.valueOf(p.id));
                };
            case "key":
            case "issuekey":
            case "issue":
            case "id":
                return i -> list(i.key, String.valueOf(i.id));
            case "issuetype":
            case "type":
                return i -> constant(data.issueTypes, i.type);
            case "status":
                return i -> constant(data.statuses, i.status);
            case "priority":
                return i -> constant(data.priorities, i.priority);
            case "resolution":
                return i -> constant(data.resolutions, i.resolution);
            case "assignee":
                return i -> user(i.assignee);
            case "reporter":
                return i -> user(i.reporter);
            case "creator":
                return i -> user(i.creator == null ? i.reporter : i.creator);
            case "labels":
                return i -> i.labels;
            case "component":
                return i -> i.components;
            case "fixversion":
                return i -> i.fixVersions;
            case "affectedversion":
                return i -> i.affectsVersions;
            case "parent":
                return i -> {
                    HostData.Issue parent = data.issue(i.parent);
                    return parent == null ? list() : list(parent.key, String.valueOf(parent.id));
                };
            case "summary":
                return i -> list(i.summary);
            case "description":
                return i -> list(i.description);
            case "environment":
                return i -> list(i.environment);
            case "text":
                // Jira's text field also searches comments and text custom fields; this stub
                // searches only summary, description and environment.
                return i -> list(i.summary, i.description, i.environment);
            case "created":
                return i -> date(i.created);
            case "updated":
                return i -> date(i.updated == null ? i.created : i.updated);
            case "duedate":
            case "due":
                return i -> date(i.due);
            case "resolved":
            case "resolutiondate":
                return i -> date(i.resolved);
            default:
                String id = customFieldId(field);
                if (id != null) {
                    com.atlassian.jira.issue.fields.CustomField custom = fields.getCustomFieldObject(id);
                    if (custom != null && !(custom.getCustomFieldType() instanceof HostCustomFieldType)) {
                        return i -> list(fields.index(new HostIssue(data, i)).getValues(id));
                    }
                    return i -> i.customFields.get(id) == null ? list()
                            : HostCustomFieldType.list(i.customFields.get(id), String::valueOf);
                }
                throw error("Field '" + field + "' does not exist or you do not have permission to view it.");
        }
    }

    private static List<String> list(String... values) {
        List<String> list = new ArrayList<>();
        for (String value : values) {
            if (value != null && !value.isEmpty()) {
                list.add(value);
            }
        }
        return list;
    }

    private static List<String> constant(List<HostData.Constant> constants, String idOrName) {
        HostData.Constant constant = HostData.constant(constants, idOrName);
        return constant == null ? list(idOrName) : list(constant.name, constant.id);
    }

    private List<String> user(String nameOrKey) {
        HostData.User user = data.user(nameOrKey);
        return user == null ? list(nameOrKey) : list(user.name, user.key);
    }

    private static List<String> date(Date date) {
        return date == null ? list() : list(String.valueOf(date.getTime()));
    }

    private Comparator<HostData.Issue> sorter(String field) {
        String name = field.toLowerCase(Locale.ENGLISH);
        switch (name) {
            case "key":
            case "issuekey":
            case "issue":
                return Comparator.comparing((HostData.Issue i) -> i.key.substring(0, Math.max(0, i.key.lastIndexOf('-'))))
                        .thenComparingLong(i -> Long.parseLong(i.key.substring(i.key.lastIndexOf('-') + 1)));
            case "id":
                return Comparator.comparing(i -> i.id);
            case "created":
            case "updated":
            case "duedate":
            case "due":
            case "resolved":
            case "resolutiondate":
                Function<HostData.Issue, List<String>> dates = values(name);
                return Comparator.comparing(i -> dates.apply(i).isEmpty() ? null : Long.valueOf(dates.apply(i).get(0)),
                        Comparator.nullsLast(Comparator.<Long>naturalOrder()));
            case "priority":
                return Comparator.comparing(i -> data.priorities.size() - data.priorities.indexOf(HostData.constant(data.priorities, i.priority)));
            case "project":
            case "issuetype":
            case "type":
            case "status":
            case "resolution":
            case "assignee":
            case "reporter":
            case "creator":
            case "summary":
                Function<HostData.Issue, List<String>> values = values(name);
                return Comparator.comparing(i -> values.apply(i).isEmpty() ? null : values.apply(i).get(0).toLowerCase(),
                        Comparator.nullsLast(Comparator.<String>naturalOrder()));
            // Jira can also order by other fields, custom fields among them; in this stub any sort
            // field not listed above throws.
            default:
                throw error("Not able to sort using field '" + field + "'.");
        }
    }

    /** The matching issues among the given ones, in order. */
    List<HostData.Issue> run(Collection<HostData.Issue> issues) {
        List<HostData.Issue> found = issues.stream().filter(i -> where == null || where.test(i)).collect(Collectors.toList());
        if (order != null) {
            found.sort(order);
        }
        return found;
    }

    @Override
    public String toString() {
        return tokens.stream().map(Objects::toString).collect(Collectors.joining(" "));
    }
}
