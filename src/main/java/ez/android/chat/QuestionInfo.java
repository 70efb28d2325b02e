/*
 * Plain holder for one question's nick, content, time and link.
 */
package ez.android.chat;

public class QuestionInfo {
	String nick = "";
	String content = "";
	String time = "";
	String question_url = "";
}
