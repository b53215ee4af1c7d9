// Stand-in for the app's backend, for runs and tests: sign-up and sign-in by phone or e-mail with
// codes (printed on the console), recovery, password reset, the user's name/e-mail/profile, the
// version gate, legal texts, feedback and referrals.
package backend;

import com.google.gson.*;
import java.util.*;

import static backend.Backend.*;

final class AuthApi {
    static final String[] MOODS = {"happy", "bloated", "nervous", "confident", "sassy", "calm", "neutral", "tired", "sad"};

    static void register(Backend b) {
        for (String kind : new String[]{"phone", "email"}) {
            final boolean phone = kind.equals("phone");
            b.on("POST", "v1/user/register/" + kind, r -> register(r.store, contact(needStr(r.json(), kind), phone)));
            b.on("PATCH", "v1/user/register/" + kind + "/confirm", r -> confirmRegistration(r, phone));
            b.on("GET", "v1/user/register/" + kind + "/resend_code", r -> resend(r.store, contact(r.needQ(kind), phone)));
            b.on("GET", "v1/user/register/" + kind + "/status", r -> status(r.store, contact(r.needQ(kind), phone)));
            b.on("DELETE", "v1/user/register/" + kind + "/cancel", r -> cancel(r.store, contact(r.needQ(kind), phone)));
            b.on("GET", "v1/user/login/" + kind, r -> login(r.store, contact(r.needQ(kind), phone), "session"));
            b.on("POST", "v1/user/login/" + kind + "/confirm", r -> {
                JsonObject j = r.json();
                return confirmCode(r.store, contact(needStr(j, kind), phone), str(j, "validation_code"), "login:" + str(j, "session"));
            });
        }
        // E-mail recovery login (RecoveryEmail1/2).
        b.on("GET", "v1/user/email_login", r -> login(r.store, contact(r.needQ("email"), false), "cognito_token"));
        b.on("POST", "v1/user/confirm_email_login", r -> {
            JsonObject j = r.json();
            return confirmCode(r.store, contact(needStr(j, "email"), false), str(j, "validation_code"), "login:" + str(j, "cognito_token"));
        });
        b.on("POST", "v1/user/reset_password/request", AuthApi::resetRequest);
        b.on("POST", "v1/user/reset_password/challenge/{}", AuthApi::resetChallenge);
        b.on("PUT", "v1/user/reset_password/{}", AuthApi::resetNew);

        b.on("GET", "v1/user/name", r -> obj("name", r.user().name));
        b.on("PATCH", "v1/user/name", r -> {
            String name = needStr(r.json(), "name");
            if (name.length() > 49) throw new ApiError(400, "Name is too long");
            r.user().name = name;
            return msg("Name changed");
        });
        b.on("PATCH", "v1/user/email", AuthApi::changeEmail);
        b.on("GET", "v1/user/profile", r -> {
            Store.User u = r.user();
            return obj("id", u.id, "name", u.name, "email", u.email, "phone", u.phone, "onboarded", u.onboarded,
                    "shopping_onboarded", u.shoppingOnboarded, "num_available_invites", u.invites, "created_at", u.created);
        });
        b.on("GET", "v1/home", r -> {
            Store.User u = r.user();
            List<String> groups = new ArrayList<>();
            for (int id : u.occasions) groups.add(r.store.occasions.get(id).description);
            return obj("user", obj("id", u.id, "name", u.name, "num_available_invites", u.invites), "outfit_groups", groups, "moods", MOODS);
        });
        b.on("GET", "v1/versions/is_version_outdated", r -> {
            String min = System.getProperty("pronti.minVersion", "0.7.2");
            return obj("outdated", compareVersions(r.needQ("version"), min) < 0);
        });
        // Legal texts are readable without signing in (the app opens them before sign-in too).
        b.on("GET", "v1/terms-and-conditions", r -> legal("terms.txt"));
        b.on("GET", "v1/privacy-policy", r -> legal("privacy.txt"));
        b.on("GET", "v1/user-agreement", r -> legal("user_agreement.txt"));
        b.on("POST", "v1/feedback/surveys", AuthApi::feedback);
        b.on("POST", "v1/referrals", AuthApi::referral);
    }

    /** A phone number ("+" and 7-15 digits; spaces, dashes and brackets dropped) or an e-mail address; 400 otherwise. */
    static String contact(String raw, boolean phone) {
        String c = raw.trim();
        if (phone) {
            c = Store.contactKey(c);
            if (!c.matches("\\+\\d{7,15}")) throw new ApiError(400, "Invalid phone number");
        } else {
            c = c.toLowerCase(Locale.ROOT);
            if (!c.matches("[^@\\s]+@[^@\\s]+\\.[^@\\s]+")) throw new ApiError(400, "Invalid email");
        }
        return c;
    }

    private static Object register(Store s, String contact) {
        Store.User u = s.byContact.get(contact);
        if (u != null && u.verified) throw new ApiError(409, "Already registered");
        if (u == null) u = s.createUser(contact.contains("@") ? null : contact, contact.contains("@") ? contact : null);
        u.code = s.newCode(contact);
        u.attempts = 0;
        return msg("Verification code sent");
    }

    private static Object confirmRegistration(Req r, boolean phone) throws Exception {
        JsonObject j = r.json();
        Store.User u = r.store.byContact.get(contact(needStr(j, phone ? "phone" : "email"), phone));
        String code = str(j, "validation_code");
        if (u == null) throw new ApiError(400, "User not found", "UserNotFoundException");
        if (u.verified) throw new ApiError(400, "Already verified", "VerifiedMismatchException");
        if (code == null || !code.matches("\\d{6}")) throw new ApiError(400, "The code has 6 digits", "InputValidationException");
        if (u.attempts >= 5) throw new ApiError(401, "Too many attempts", "AWSLimitExceededException");
        if (!code.equals(u.code)) {
            u.attempts++;
            throw new ApiError(400, "Wrong code", "AWSCodeMismatchException");
        }
        u.verified = true;
        u.code = null;
        return obj("message", "Registration confirmed", "token", r.store.newToken(u), "onboarded", u.onboarded);
    }

    private static Object resend(Store s, String contact) {
        Store.User u = s.byContact.get(contact);
        if (u == null) throw new ApiError(400, "Not registered");
        if (u.verified) throw new ApiError(400, "Already verified");
        u.code = s.newCode(contact);
        u.attempts = 0;
        return msg("Verification code sent");
    }

    private static Object status(Store s, String contact) {
        Store.User u = s.byContact.get(contact);
        return obj("status", u == null ? "NotRegistered" : u.verified ? "RegisteredAndVerified" : "RegisteredButNotVerified");
    }

    private static Object cancel(Store s, String contact) {
        Store.User u = s.byContact.get(contact);
        if (u == null) throw new ApiError(404, "Not registered");
        if (u.verified) throw new ApiError(400, "Registration already confirmed");
        s.deleteUser(u);
        return msg("Registration cancelled");
    }

    /** Sends a sign-in code; the reply names the session under the given key. */
    private static Object login(Store s, String contact, String sessionKey) {
        Store.User u = s.byContact.get(contact);
        if (u == null) throw new ApiError(404, "Not registered");
        String session = s.newSecret();
        s.pending.put("login:" + session, new Store.Pending(u.id, contact, s.newCode(contact)));
        return obj("message", "Code sent", sessionKey, session);
    }

    private static Object confirmCode(Store s, String contact, String code, String key) {
        Store.Pending p = s.pending.get(key);
        if (p == null || !p.contact.equals(contact)) throw new ApiError(400, "Unknown or expired session");
        if (p.attempts >= 5) throw new ApiError(401, "Too many attempts");
        if (code == null || !code.equals(p.code)) {
            p.attempts++;
            throw new ApiError(400, "Wrong code");
        }
        s.pending.remove(key);
        Store.User u = s.users.get(p.userId);
        if (u == null) throw new ApiError(400, "User not found");
        u.verified = true;
        return obj("message", "Signed in", "token", s.newToken(u), "onboarded", u.onboarded);
    }

    private static Object resetRequest(Req r) throws Exception {
        String email = contact(needStr(r.json(), "email"), false);
        Store.User u = r.store.byContact.get(email);
        if (u == null) throw new ApiError(404, "No account with this email");
        String challenge = r.store.newSecret();
        r.store.pending.put("reset:" + challenge, new Store.Pending(u.id, email, r.store.newCode(email)));
        return obj("message", "Reset code sent", "challenge_id", challenge, "token_id", r.store.random.nextInt(900000) + 100000);
    }

    private static Object resetChallenge(Req r) throws Exception {
        String email = contact(r.needQ("email"), false);
        Store.Pending p = r.store.pending.get("reset:" + r.param(0));
        if (p == null || !p.contact.equals(email)) throw new ApiError(400, "Unknown or expired challenge");
        if (p.attempts >= 5) throw new ApiError(401, "Too many attempts");
        if (!p.code.equals(str(r.json(), "token"))) {
            p.attempts++;
            throw new ApiError(400, "Wrong code");
        }
        r.store.pending.remove("reset:" + r.param(0));
        String session = r.store.newSecret();
        r.store.pending.put("reset-session:" + session, p);
        return obj("session_id", session);
    }

    private static Object resetNew(Req r) throws Exception {
        String email = contact(r.needQ("email"), false);
        Store.Pending p = r.store.pending.get("reset-session:" + r.param(0));
        if (p == null || !p.contact.equals(email)) throw new ApiError(400, "The code has expired");
        JsonObject j = r.json();
        String pw = needStr(j, "password_new");
        if (!pw.equals(str(j, "password_new_confirm"))) throw new ApiError(400, "Passwords do not match");
        if (pw.length() < 9) throw new ApiError(400, "The password needs at least 9 characters");
        r.store.pending.remove("reset-session:" + r.param(0));
        r.store.users.get(p.userId).password = pw;
        return msg("Password changed");
    }

    private static Object changeEmail(Req r) throws Exception {
        Store.User u = r.user();
        String email = contact(needStr(r.json(), "email"), false);
        Store.User other = r.store.byContact.get(email);
        if (other != null && other != u) throw new ApiError(409, "Email already in use");
        if (u.email != null) r.store.byContact.remove(u.email);
        u.email = email;
        r.store.byContact.put(email, u);
        return msg("Email changed");
    }

    static int compareVersions(String a, String b) {
        String[] x = a.trim().split("\\."), y = b.trim().split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int p = i < x.length ? number(x[i]) : 0, q = i < y.length ? number(y[i]) : 0;
            if (p != q) return Integer.compare(p, q);
        }
        return 0;
    }

    private static int number(String part) {
        String digits = part.replaceAll("\\D.*", "");
        if (digits.isEmpty()) throw new ApiError(400, "Bad version " + part);
        return Integer.parseInt(digits);
    }

    /** Legal text file: first line the title, second the subtitle, the rest the body. */
    private static Object legal(String file) {
        String[] lines = Store.resource(file).split("\n", 3);
        return obj("title", lines[0].trim(), "subtitle", lines.length > 1 ? lines[1].trim() : "",
                "body_text", lines.length > 2 ? lines[2].trim() : "", "body_text_attributes", new Object[0]);
    }

    private static Object feedback(Req r) throws Exception {
        Store.User u = r.user();
        JsonObject j = r.json();
        String feel = str(j, "feel_if_no_longer_use_pronti");
        if (feel != null && !feel.isEmpty() && !feel.matches("very|somewhat|not")) throw new ApiError(400, "Unknown answer " + feel);
        boolean empty = true;
        for (String k : new String[]{"how_can_we_improve", "what_do_you_already_like", "feel_if_no_longer_use_pronti"})
            if (str(j, k) != null && !str(j, k).isEmpty()) empty = false;
        if (empty) throw new ApiError(400, "The survey has no answers");
        u.feedback.add(j);
        return msg("Thank you for your feedback");
    }

    private static Object referral(Req r) throws Exception {
        Store.User u = r.user();
        String phone = Store.contactKey(needStr(r.json(), "phone")); // device contacts may lack the "+country" prefix
        if (!phone.matches("\\+?\\d{7,15}")) throw new ApiError(400, "Invalid phone number");
        if (u.invites <= 0) throw new ApiError(403, "No invites left");
        String code = Long.toString(Math.abs(r.store.random.nextLong()) % 2821109907456L, 36).toUpperCase(Locale.ROOT);
        u.invites--;
        u.referrals.add(obj("phone", phone, "code", code));
        return obj("message", "Invite created, " + u.invites + " left", "code", code);
    }
}
