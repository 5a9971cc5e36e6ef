/*
 * Carries the identifiers a client can send when asking whether a user exists (an email, a numeric
 * fbUserId and a wechatUserId) as nullable fields with plain accessors.
 */
package at.dradatro.server.comm.resources.data.auth;

public class CheckUserExistRequest {

	private String email;
	private Long fbUserId;
	private String wechatUserId;
	
	public String getEmail() {
		return email;
	}
	
	public void setEmail(String email) {
		this.email = email;
	}
	
	public Long getFbUserId() {
		return fbUserId;
	}
	
	public void setFbUserId(Long fbUserId) {
		this.fbUserId = fbUserId;
	}

	/**
	 * @return the wechatUserId
	 */
	public String getWechatUserId() {
		return wechatUserId;
	}

	/**
	 * @param wechatUserId the wechatUserId to set
	 */
	public void setWechatUserId(String wechatUserId) {
		this.wechatUserId = wechatUserId;
	}

	@Override
	public String toString() {
		// Unset fields print as the text null, and the two string ids are wrapped in single quotes
		// while fbUserId is not.
		final StringBuffer sb = new StringBuffer();
		sb.append("CheckUserExistRequest");
		sb.append("{email='").append(email).append('\'');
		sb.append(", fbUserId=").append(fbUserId);
		sb.append(", wechatUserId='").append(wechatUserId).append('\'');
		sb.append('}');
		return sb.toString();
	}

	
}
