package ez.android.chat;

// The chat screen's state that the other screens read: the signed-in user's id
public class ChatActivity {
	public static String userID;
}
