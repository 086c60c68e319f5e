/*
 * Serves one JSON POST endpoint that reads a text command. It handles login and createuser itself
 * and forwards every other command to the native Marketsim object under the request's user name.
 * Each branch fills an ApiResponseMessage with a code, a text and a widget flag: 1 for input or
 * storage errors, 2 when the native side returns null, 4 for success. createuser stores operators
 * through the OperatorHome taken from HomeManager, so HomeManager must be initialized first.
 */
package ar.com.brarono.marketsim.commandprocessor;

import ar.com.brarono.commons.rest.log.ServerFileLogged;
import ar.com.brarono.commons.util.PasswordUtil;
import ar.com.brarono.commons.util.StringUtil;
import ar.com.brarono.marketsim.ApiResponseMessage;
import ar.com.brarono.marketsim.CommandRequest;
import ar.com.brarono.marketsim.HomeManager;
import ar.com.brarono.marketsim.InitalizerSmall;
import ar.com.brarono.marketsim.Marketsim;
import ar.com.brarono.marketsim.bo.operator.Operator;
import ar.com.brarono.marketsim.bo.operator.OperatorBean;
import ar.com.brarono.marketsim.bo.operator.OperatorHome;

import java.util.List;

import javax.ws.rs.Consumes;
import javax.ws.rs.POST;
import javax.ws.rs.Path;
import javax.ws.rs.Produces;
import javax.ws.rs.core.MediaType;
import javax.ws.rs.core.Response;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

@Path("/")
public class CommandProcessorApiEndpoint {

    private static final Logger log = LogManager.getLogger(CommandProcessorApiEndpoint.class);
    /**
     * Compared case-sensitively against the command name only; a match marks the response as a
     * widget command.
     */
    final List<String> widgetCommands = List.of("help", "SD", "ST", "TEL", "LS", "CT", "RM", "CMT", "CEV", "AEV", "EV", "DEL", "OUT", "GT", "RE", "RPT", "EX", "DB");

    /**
     * An instance field, so one Marketsim serves every call made through this endpoint object.
     */
    final Marketsim ms = new Marketsim();
    private static boolean marketsimInitialized = false;

    @POST
    @ServerFileLogged
    @Path("/processCommand")
    @Produces(MediaType.APPLICATION_JSON + "; charset=utf-8")
    @Consumes(MediaType.APPLICATION_JSON + "; charset=utf-8")
    public Response processCommand(CommandRequest commandRequest) {

        // Creating an InitalizerSmall runs its static loader only the first time the class is
        // used; the object itself is discarded.
        if(!marketsimInitialized) {
            new InitalizerSmall();
            marketsimInitialized = true;
        }

        ApiResponseMessage apiResponseMessage;
            // commandParts[0] is taken as the command name and the following entries as its
            // arguments.
            String[] commandParts = StringUtil.split(commandRequest.getCommandToProcess(), ' ', 1);
            String commandName = StringUtil.nonNull(commandParts[0]);

            if (StringUtil.isEmpty(commandName)) {
                apiResponseMessage = new ApiResponseMessage(1, "Command empty", false);
            } else if (commandName.equals("login")) {
                // For "login op1", userId is "op1"; a bare "login" gives null and the error below.
                String userId = commandParts.length > 1 ? commandParts[1] : null;
                if( StringUtil.isEmpty(userId)) {
                    apiResponseMessage = new ApiResponseMessage(1, "Command login requires user argument", false);
                } else {
                    // login answers with code 4 whether or not the instance started; only the text
                    // differs.
                    apiResponseMessage = new ApiResponseMessage(4,
                            doLogin(userId) ? "User " + userId + " logged successfully" : "User " + userId + " not logged in",
                            determineIfWidget(commandName));
                }
            } else if (commandName.equals("createuser")) {
                String userName = null;
                String userDescription = null;
                String userPassword = null;
                boolean userEnabled = true;
                // Each flag consumes the next token as its value. Unknown tokens are skipped, a
                // flag in last position is ignored, and a repeated flag keeps its last value. For
                // "createuser -name op1 -description desk -enabled false" this gives name op1,
                // description desk, enabled false and no password.
                for (int n = 1; n < commandParts.length; n++) {
                    String commandArg = StringUtil.nonNull(commandParts[n]);
                    if (commandArg.equals("-name") && n + 1 < commandParts.length) {
                        n++;
                        userName = commandParts[n];
                    }
                    if (commandArg.equals("-description") && n + 1 < commandParts.length) {
                        n++;
                        userDescription = commandParts[n];
                    }
                    if (commandArg.equals("-password") && n + 1 < commandParts.length) {
                        n++;
                        userPassword = commandParts[n];
                    }
                    if (commandArg.equals("-enabled") && n + 1 < commandParts.length) {
                        n++;
                        userEnabled = Boolean.parseBoolean(commandParts[n]);
                    }
                }
                if (StringUtil.isEmpty(userName)) {
                    apiResponseMessage = new ApiResponseMessage(1, "Command createuser requires -name argument", false);
                } else if (StringUtil.isEmpty(userDescription)) {
                    apiResponseMessage = new ApiResponseMessage(1, "Command createuser requires -description argument", false);
                } else {
                    // getInstance throws NotInitializedException here if HomeManager has not been
                    // initialized, because this call is outside the try blocks.
                    OperatorHome operatorHome = HomeManager.getInstance().getOperatorHome();
                    Operator existingOperator = null;
                    // Any lookup failure is treated as no existing operator, so creation is still
                    // attempted.
                    try {
                        existingOperator = operatorHome.findByName(userName);
                    } catch (Exception e) {
                        // No existe en la base de datos
                    }
                    if (existingOperator == null) {
                        Operator newOperator = new OperatorBean();
                        newOperator.setName(userName);
                        newOperator.setDescription(userDescription);
                        // The user name is appended before hashing, so password secret for user
                        // op1 hashes the string secretop1. An empty or absent password is stored
                        // unchanged.
                        if (StringUtil.isNotEmpty(userPassword)) {
                            userPassword  = PasswordUtil.getInstance().hashPassword(userPassword + userName);
                        }
                        newOperator.setPassword(userPassword);
                        newOperator.setEnabled(userEnabled);
                        try {
                            operatorHome.create(newOperator);
                            apiResponseMessage = new ApiResponseMessage(4, "User " + userName + " created", false);
                        } catch (Exception e) {
                            apiResponseMessage = new ApiResponseMessage(1, e.getMessage(), false);
                        }
                    } else {
                        apiResponseMessage = new ApiResponseMessage(1, "User " + userName + " already created", false);
                    }
                }
            } else {
                String sendCommandResult;
                try {
                    // Forwarded with the request's user name and the whole command line, not with
                    // a name taken from an earlier login command.
                    sendCommandResult = processCommand(commandRequest.getUserName(), commandRequest.getCommandToProcess());
                }   catch (Exception e) {
                    // A failure in the native call returns HTTP 500 with the exception message,
                    // rather than the 200 OK built at the end.
                    return Response.serverError().entity(new ApiResponseMessage(1, e.getMessage(), false)).build();
                }
                if (sendCommandResult == null) {
                    apiResponseMessage = new ApiResponseMessage(2, "Invalid command: " + commandRequest.getCommandToProcess(),
                            determineIfWidget(commandName));
                } else {
                    apiResponseMessage = new ApiResponseMessage(4, sendCommandResult,
                            determineIfWidget(commandName));
                }

            }

        return Response.ok().entity(apiResponseMessage).build();

    }

    /**
     * Null-safe, and case-sensitive: "help" matches but "HELP" does not.
     */
    private boolean determineIfWidget(String commandName) {
        return commandName != null &&  widgetCommands.contains(commandName);
    }

    /**
     * Opens a native instance for the user and then sends five setup commands. Their results are
     * only logged, and they are sent even when the instance failed to start.
     */
    private boolean doLogin(String userId) {
        log.info("[doLogin] Por iniciar una instancia para el usuario [{}]", userId);
        String initInstanceResult = ms.initInstance(userId);
        log.info("[doLogin] Resultado de iniciacion de instancia [{}]", initInstanceResult);
        processCommand(userId, "set ITEMSXPAGE 4000000");
        processCommand(userId, "set PATH_DB data");
        processCommand(userId, "set PATH_SC scripts");
        processCommand(userId, "set PATH_LG log");
        processCommand(userId, "set prompt 6");
        // Success depends only on initInstance returning non-null.
        return initInstanceResult != null;
    }

    /**
     * Same name as the endpoint method but takes two strings; it logs the command and the native
     * result around Marketsim.sendCommand.
     */
    private String processCommand(String userId, String command) {
        log.info("[processCommand] Por procesar comando [{}] para el usuario [{}]", command, userId);
        String result = ms.sendCommand(userId, command);
        log.info("[processCommand] Resultado [{}]", result);
        return result;
    }

}
