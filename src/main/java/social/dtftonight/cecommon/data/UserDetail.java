/*
 * Groups a user's profile with their private photos and body show posts in one detail object.
 */
package social.dtftonight.cecommon.data;

import java.util.List;

public class UserDetail {
    public UserProfile Member;	// User info
    public List<Photo> PrivatePhotos;		//Private photo
    public List<BodyShowPost> BodyShows;
}
