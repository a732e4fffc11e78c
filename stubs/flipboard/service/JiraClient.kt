/*
 * Stand-in for the issue tracker's (JIRA's) user search, a server that can't be had: searches a small
 * in-memory list of the tracker's users, seeded below, as the tracker does: a user matches when the
 * query begins the username, the display name or the email address, ignoring case.
 */
package flipboard.service

import io.reactivex.Observable

object JiraClient {
    class User(val name: String, val displayName: String, val emailAddress: String)

    private val users = listOf(
            User("anna.berg", "Anna Berg", "anna.berg@example.com"),
            User("anna.lind", "Anna Lind", "anna.lind@example.com"),
            User("omar", "Omar Haddad", "omar.haddad@example.com"))

    /** The users matching [query]; none for a blank query. */
    fun searchUsers(query: String): Observable<List<User>> = Observable.fromCallable {
        val q = query.trim()
        if (q.isEmpty()) emptyList()
        else users.filter { u -> listOf(u.name, u.displayName, u.emailAddress).any { it.startsWith(q, ignoreCase = true) } }
    }
}
