package org.galvirio.ccs.command;

/**
 * A command parsed from a typed line. Tokens are split on white space; double quotes group and are
 * stripped, and a [...] group stays one token. An unquoted token such as --name or -abc is an option.
 */
public class TokenizedCommand extends BasicCommand {

    public TokenizedCommand(String line) {
        StringBuilder token = null;
        boolean quoted = false;
        boolean inQuotes = false;
        int depth = 0;
        for (char c : (line + " ").toCharArray()) {
            if (c == '"') {
                inQuotes = !inQuotes;
                quoted = true;
                token = token == null ? new StringBuilder() : token;
            } else if (Character.isWhitespace(c) && !inQuotes && depth == 0) {
                if (token != null) {
                    add(token.toString(), quoted);
                }
                token = null;
                quoted = false;
            } else {
                token = token == null ? new StringBuilder() : token;
                if (c == '[' && !inQuotes) {
                    depth++;
                } else if (c == ']' && !inQuotes && depth > 0) {
                    depth--;
                }
                token.append(c);
            }
        }
    }

    private void add(String token, boolean quoted) {
        if (!quoted && token.matches("--[A-Za-z].*")) {
            options.withOption(token.substring(2));
        } else if (!quoted && token.matches("-[A-Za-z]+")) {
            for (char c : token.substring(1).toCharArray()) {
                options.withOption("-" + c);
            }
        } else if (command == null) {
            command = token;
        } else {
            arguments.add(token);
        }
    }
}
