/*
 * Keys for the four search fields shared by view and presenter.
 */
package app.network

enum class SearchType {
	NAME, IP, NET, SUB_NET;
}
