/*
 * Wraps one UserService and reads its name and service from it. The object is kept as passed, so
 * later changes to its fields show through here.
 */
package flipboard.service;

import flipboard.model.UserService;

/**
 * The current user's account on one service.
 */
public class Account {

    private final UserService userService;

    public Account(UserService userService) {
        this.userService = userService;
    }

    public UserService getUserService() {
        return userService;
    }

    public String getName() {
        return userService.name;
    }

    public String getService() {
        return userService.service;
    }
}
