// Stand-in for the app's backend API server (see ApiServer): leads and their notes and activity,
// and the lead-capture page. An article the agent shares with lead capture on links to
// /capture/{uid}/{articleId}; whoever leaves their details there becomes one of the agent's leads.
package server;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Map;

final class LeadApi {
    static final long FAVORITE = 1;
    static final long SEARCH = 2;
    static final long VIEW = 3;
    static final long LEFT_MESSAGE = 22;

    private LeadApi() {
    }

    static void register(ApiServer s) {
        s.on("leadcapture.getLeadCaptureAuth", c -> Json.obj("auth", c.me().leadCaptureAuth));
        s.on("leadcapture.updateLeadCaptureAuth", c -> {
            c.me().leadCaptureAuth = c.num("auth", 0) == 0 ? 0 : 1;
            return Json.obj("result", 1);
        });
        s.on("leadcapture.getLeadCaptureUrl", c -> {
            if (c.me().leadCaptureAuth != 0) {
                throw new ApiServer.ApiError(10, "Lead capture is off");
            }
            return Json.obj("url", c.server.baseUrl() + "/capture/" + c.me().id + "/" + c.num("articleId", 0));
        });
        s.on("lead.listLead", c -> {
            List<Object> list = new ArrayList<>();
            List<Store.Lead> leads = new ArrayList<>(c.me().leads);
            Collections.reverse(leads);
            for (Store.Lead l : leads) {
                list.add(Json.obj("lead_id", l.id, "full_name", name(l), "head_image", "",
                        "email_address", l.emails.isEmpty() ? "" : l.emails.get(0), "search", count(l, SEARCH) + count(l, 10),
                        "viewing", count(l, VIEW), "favorite", count(l, FAVORITE), "register_time", l.registerTime,
                        "unread_count", l.behaviors.size() - l.readUpTo, "type", l.type, "pre_qualify", l.preQualify));
            }
            int from = (int) Math.min(list.size(), Math.max(0, c.num("offset", 0)));
            return Json.obj("total", list.size(), "leadInfoList", list.subList(from, (int) Math.min(list.size(), from + c.num("size", 50))));
        });
        s.on("lead.behaviorForOne", c -> {
            Store.Lead l = lead(c);
            l.readUpTo = l.behaviors.size();
            List<Object> counts = new ArrayList<>();
            for (long type : types(l)) {
                counts.add(Json.obj("type", type, "count", count(l, type)));
            }
            List<Object> latest = new ArrayList<>(l.behaviors.subList(Math.max(0, l.behaviors.size() - 3), l.behaviors.size()));
            Collections.reverse(latest);
            return Json.obj("lead_id", l.id, "full_name", name(l), "first_name", l.firstName, "last_name", l.lastName,
                    "type", l.type, "pre_qualify", l.preQualify, "last_visit", l.lastVisit, "register_time", l.registerTime,
                    "phone_list", l.phones, "email_address_list", l.emails, "leadBehavior", latest,
                    "note_list", notes(l), "leadBehaviorCounts", counts);
        });
        s.on("lead.behaviorsOfLead", c -> {
            List<Long> types = c.ids("types");
            List<Object> list = new ArrayList<>();
            for (Map<String, Object> b : lead(c).behaviors) {
                if (types.isEmpty() || types.contains((Long) b.get("type"))) {
                    list.add(0, b);
                }
            }
            int from = (int) Math.min(list.size(), Math.max(0, c.num("offset", 0)));
            return Json.obj("total", list.size(), "lead_behaviors", list.subList(from, (int) Math.min(list.size(), from + c.num("size", 20))));
        });
        s.on("lead.updateInfo", c -> {
            Store.Lead l = lead(c);
            if (c.str("lead_firstname").trim().isEmpty()) {
                throw new ApiServer.ApiError(10, "The lead needs a first name");
            }
            l.firstName = c.str("lead_firstname").trim();
            l.lastName = c.str("lead_lastname").trim();
            l.type = c.num("lead_type", l.type);
            l.preQualify = c.num("pre_qualify", l.preQualify);
            l.phones = new ArrayList<>(AccountApi.list(parse(c.str("lead_phones"))));
            l.emails = new ArrayList<>(AccountApi.list(parse(c.str("lead_emails"))));
            return Json.obj("result", 1);
        });
        s.on("lead.deleted", c -> {
            c.me().leads.remove(lead(c));
            return Json.obj("result", 1);
        });
        s.on("lead.addNote", c -> {
            Store.Lead l = lead(c);
            Map<String, Object> note = Json.obj("note_id", c.store.newId(), "lead_id", l.id, "content", text(c),
                    "create_time", System.currentTimeMillis());
            l.notes.add(note);
            return Json.obj("result", 1, "note_id", note.get("note_id"));
        });
        s.on("lead.updateNote", c -> {
            String text = text(c);
            note(c, lead(c)).put("content", text);
            return Json.obj("result", 1);
        });
        s.on("lead.deleteNote", c -> {
            Store.Lead l = lead(c);
            l.notes.remove(note(c, l));
            return Json.obj("result", 1);
        });
        s.on("lead.listNote", c -> Json.obj("note_list", notes(lead(c))));
    }

    /**
     * The lead-capture page: GET shows the form, POST (first_name, last_name, phone, email,
     * message) makes or updates the agent's lead. Returns the HTML answer, or null when there is
     * no such page.
     */
    static String capture(ApiServer server, String path, Map<String, String> form, boolean post) {
        String[] parts = path.split("/");
        Store.User agent = parts.length == 4 && parts[2].matches("\\d+") ? server.store.users.get(Long.parseLong(parts[2])) : null;
        if (agent == null || agent.leadCaptureAuth != 0 || !parts[3].matches("\\d+")) {
            return null;
        }
        String article = LearnApi.articleTitle(server.store, Long.parseLong(parts[3]));
        if (!post) {
            return "<html><body><h1>" + html(article) + "</h1><p>Shared by " + html(agent.name()) + ". Leave your details"
                    + " and the agent gets in touch.</p><form method=\"post\">First name <input name=\"first_name\"><br>"
                    + "Last name <input name=\"last_name\"><br>Phone <input name=\"phone\"><br>Email <input name=\"email\"><br>"
                    + "Message <textarea name=\"message\"></textarea><br><input type=\"submit\" value=\"Send\"></form></body></html>";
        }
        String phone = form.getOrDefault("phone", "").trim();
        String email = form.getOrDefault("email", "").trim();
        if (form.getOrDefault("first_name", "").trim().isEmpty() || phone.isEmpty() && email.isEmpty()) {
            return "<html><body><p>Please give your first name and a phone number or email.</p></body></html>";
        }
        Store.Lead lead = null;
        for (Store.Lead l : agent.leads) {
            lead = l.phones.contains(phone) && !phone.isEmpty() || l.emails.contains(email) && !email.isEmpty() ? l : lead;
        }
        long now = System.currentTimeMillis();
        if (lead == null) {
            lead = new Store.Lead();
            lead.id = server.store.newId();
            lead.registerTime = now;
            lead.firstName = form.get("first_name").trim();
            lead.lastName = form.getOrDefault("last_name", "").trim();
            lead.phones.addAll(phone.isEmpty() ? Collections.emptyList() : Arrays.asList(phone));
            lead.emails.addAll(email.isEmpty() ? Collections.emptyList() : Arrays.asList(email));
            agent.leads.add(lead);
        }
        lead.lastVisit = now;
        lead.behaviors.add(Json.obj("type", LEFT_MESSAGE, "address", "", "link_url", server.baseUrl() + path,
                "booking_date", "", "message", form.getOrDefault("message", ""), "remarks", "", "subtitle", article,
                "create_time", now));
        return "<html><body><p>Thank you, " + html(lead.firstName) + ". " + html(agent.name()) + " will be in touch.</p></body></html>";
    }

    private static String html(String s) {
        return s.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
    }

    private static Object parse(String json) {
        try {
            return Json.parse(json);
        } catch (RuntimeException e) {
            return null;
        }
    }

    private static String name(Store.Lead l) {
        return (l.firstName + " " + l.lastName).trim();
    }

    private static Store.Lead lead(Call c) {
        for (Store.Lead l : c.me().leads) {
            if (l.id == c.num("lead_id", -1)) {
                return l;
            }
        }
        throw new ApiServer.ApiError(210005, "This lead no longer exists");
    }

    private static Map<String, Object> note(Call c, Store.Lead l) {
        for (Map<String, Object> note : l.notes) {
            if (note.get("note_id").equals(c.num("note_id", -1))) {
                return note;
            }
        }
        throw new ApiServer.ApiError(210008, "This note no longer exists");
    }

    private static String text(Call c) {
        if (c.str("lead_note").trim().isEmpty()) {
            throw new ApiServer.ApiError(10, "The note is empty");
        }
        return c.str("lead_note");
    }

    /** Notes newest first. */
    private static List<Object> notes(Store.Lead l) {
        List<Object> list = new ArrayList<>(l.notes);
        Collections.reverse(list);
        return list;
    }

    private static int count(Store.Lead l, long type) {
        int n = 0;
        for (Map<String, Object> b : l.behaviors) {
            n += b.get("type").equals(type) ? 1 : 0;
        }
        return n;
    }

    private static List<Long> types(Store.Lead l) {
        List<Long> types = new ArrayList<>();
        for (Map<String, Object> b : l.behaviors) {
            if (!types.contains((Long) b.get("type"))) {
                types.add((Long) b.get("type"));
            }
        }
        return types;
    }
}
