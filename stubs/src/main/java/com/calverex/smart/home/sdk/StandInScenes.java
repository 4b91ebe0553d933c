// Stand-in for the platform cloud's scenes (the scene SDK's base and log services, and the scene module's
// service for panels, SceneRNRouterService, whose pages are not in the tree): a home's scenes from the seed's
// "scenes" and those a panel makes; an enabled automation runs when one of its device conditions is met by a
// data point the device reports; a run sends each action's data points to its device and is logged with what
// became of each action.
package com.calverex.smart.home.sdk;

import android.app.Activity;

import com.alibaba.fastjson.JSON;
import com.calverex.smart.scene.api.IResultCallback;
import com.calverex.smart.scene.api.service.IBaseService;
import com.calverex.smart.scene.api.service.ILogService;
import com.calverex.smart.scene.business.service.Callback;
import com.calverex.smart.scene.business.service.SceneRNRouterService;
import com.calverex.smart.scene.model.NormalScene;
import com.calverex.smart.scene.model.action.SceneAction;
import com.calverex.smart.scene.model.condition.SceneCondition;
import com.calverex.smart.scene.model.log.ExecuteLogDetail;
import com.calverex.smart.scene.model.log.ExecuteLogItem;
import com.calverex.smart.scene.model.log.ExecuteLogList;
import com.calverex.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

public final class StandInScenes implements IBaseService, ILogService {
    public static final String ERR_NO_SCENE = "SCENE_NOT_EXIST";
    /** The scenes by id, and the home of each. */
    static final Map<String, NormalScene> scenes = new LinkedHashMap<>();
    static final Map<String, Long> homes = new HashMap<>();
    /** The runs, oldest first. */
    static final List<Run> runs = new ArrayList<>();
    private static int next;

    /** One run of a scene and what became of each of its actions. */
    static final class Run {
        final ExecuteLogItem item = new ExecuteLogItem();
        final long homeId;
        final List<ExecuteLogDetail> details = new ArrayList<>();

        Run(NormalScene scene, long homeId) {
            this.homeId = homeId;
            item.setEventId("event_" + (++next));
            item.setRuleId(scene.getId());
            item.setRuleName(scene.getName());
            item.setExecTime(System.currentTimeMillis());
            item.setSuccess(true);
        }
    }

    public static synchronized void reset() {
        scenes.clear();
        homes.clear();
        runs.clear();
        next = 0;
        List<NormalScene> seeded = StandInPlatform.seed().getJSONArray("scenes") == null ? new ArrayList<>()
                : StandInPlatform.seed().getJSONArray("scenes").toJavaList(NormalScene.class);
        for (NormalScene scene : seeded) {
            add(scene, StandInPlatform.seed().getJSONObject("home").getLongValue("homeId"));
        }
    }

    static synchronized void add(NormalScene scene, long homeId) {
        if (scene.getId() == null) {
            scene.setId("scene_" + (++next));
        }
        scenes.put(scene.getId(), scene);
        homes.put(scene.getId(), homeId);
    }

    private static synchronized NormalScene scene(String id) {
        return id == null ? null : scenes.get(id);
    }

    /** A device reported data points: every enabled automation with a condition they meet runs. */
    public static void onReport(String devId, Map<String, Object> dps) {
        List<NormalScene> met = new ArrayList<>();
        synchronized (StandInScenes.class) {
            for (NormalScene scene : scenes.values()) {
                if (!scene.isEnabled() || scene.getConditions() == null) continue;
                for (SceneCondition c : scene.getConditions()) {
                    if (devId.equals(c.getEntityId()) && dps.containsKey(c.getEntitySubIds())
                            && meets(dps.get(c.getEntitySubIds()), c.getExpr())) {
                        met.add(scene);
                        break;
                    }
                }
            }
        }
        for (NormalScene scene : met) {
            StandInPlatform.post(() -> run(scene));
        }
    }

    /** The rule ["$dp<id>", op, value]: equal, or a number less or greater than the value. */
    static boolean meets(Object value, List<Object> expr) {
        if (expr == null || expr.size() < 3) return false;
        Object want = expr.get(2);
        String op = String.valueOf(expr.get(1));
        if (value instanceof Number && want instanceof Number) {
            int cmp = Double.compare(((Number) value).doubleValue(), ((Number) want).doubleValue());
            return "<".equals(op) ? cmp < 0 : ">".equals(op) ? cmp > 0 : "==".equals(op) && cmp == 0;
        }
        return "==".equals(op) && Objects.equals(String.valueOf(value), String.valueOf(want));
    }

    /** Runs the scene: each action's data points go to its device; the run is logged. */
    static void run(NormalScene scene) {
        Run run;
        synchronized (StandInScenes.class) {
            run = new Run(scene, homes.getOrDefault(scene.getId(), 0L));
            runs.add(run);
        }
        for (SceneAction action : scene.getActions()) {
            if (!"dpIssue".equals(action.getActionExecutor())) continue;
            ExecuteLogDetail detail = new ExecuteLogDetail();
            DeviceBean d = StandInPlatform.device(action.getEntityId());
            detail.setEntityId(action.getEntityId());
            detail.setEntityName(d == null ? action.getEntityName() : d.getName());
            detail.setExecutorProperty(JSON.toJSONString(action.getExecutorProperty()));
            synchronized (StandInScenes.class) {
                run.details.add(detail);
            }
            ThingHomeSdk.newDeviceInstance(action.getEntityId()).publishDps(detail.getExecutorProperty(),
                    new com.calverex.smart.sdk.api.IResultCallback() {
                        @Override
                        public void onError(String code, String error) {
                            detail.setErrorCode(code);
                            run.item.setSuccess(false);
                        }

                        @Override
                        public void onSuccess() {
                        }
                    });
        }
    }

    private static <T> void answer(IResultCallback<T> callback, T result, String error) {
        StandInPlatform.post(() -> {
            if (error == null) callback.onSuccess(result);
            else callback.onError(error, error);
        });
    }

    @Override
    public void getSimpleSceneAll(long relationId, IResultCallback<List<NormalScene>> callback) {
        List<NormalScene> list = new ArrayList<>();
        synchronized (StandInScenes.class) {
            for (NormalScene scene : scenes.values()) {
                if (homes.get(scene.getId()) == relationId) list.add(scene);
            }
        }
        answer(callback, list, null);
    }

    @Override
    public void getSceneDetail(long relationId, String sceneId, IResultCallback<NormalScene> callback) {
        NormalScene scene = scene(sceneId);
        boolean found = scene != null && homes.get(sceneId) == relationId;
        answer(callback, found ? scene : null, found ? null : ERR_NO_SCENE);
    }

    @Override
    public void enableAutomation(String sceneId, IResultCallback<Boolean> callback) {
        switchAutomation(sceneId, true, callback);
    }

    @Override
    public void disableAutomation(String sceneId, IResultCallback<Boolean> callback) {
        switchAutomation(sceneId, false, callback);
    }

    /** Only an automation (a scene with conditions) is switched; a tap-to-run scene has nothing to switch. */
    private void switchAutomation(String sceneId, boolean enable, IResultCallback<Boolean> callback) {
        NormalScene scene = scene(sceneId);
        String error = scene == null ? ERR_NO_SCENE : scene.getConditions().isEmpty() ? "NOT_AN_AUTOMATION" : null;
        if (error == null) scene.setEnabled(enable);
        answer(callback, error == null, error);
    }

    @Override
    public void getExecuteLogAll(long relationId, long startTime, long endTime, int size, String lastId,
                                 Long lastRecordTime, IResultCallback<ExecuteLogList> callback) {
        answer(callback, page(relationId, null, startTime, endTime, size, lastId), null);
    }

    @Override
    public void getSceneLogInfoAll(long relationId, long startTime, long endTime, int size, String lastId,
                                   Long lastRecordTime, IResultCallback<ExecuteLogList> callback) {
        getExecuteLogAll(relationId, startTime, endTime, size, lastId, lastRecordTime, callback);
    }

    @Override
    public void getDeviceLogAll(long relationId, String deviceId, long startTime, long endTime, int size, String lastId,
                                Long lastRecordTime, IResultCallback<ExecuteLogList> callback) {
        answer(callback, page(relationId, deviceId, startTime, endTime, size, lastId), null);
    }

    /** The home's runs in the time span (of those that sent to the device, when one is named), newest first,
     * after the run lastId, at most size. */
    private static synchronized ExecuteLogList page(long homeId, String devId, long start, long end, int size, String lastId) {
        ExecuteLogList list = new ExecuteLogList();
        boolean after = lastId == null || lastId.isEmpty();
        for (int i = runs.size() - 1; i >= 0 && list.getDatas().size() < size; i--) {
            Run run = runs.get(i);
            if (!after) {
                after = run.item.getEventId().equals(lastId);
                continue;
            }
            boolean toDevice = devId == null;
            for (ExecuteLogDetail d : run.details) toDevice |= devId != null && devId.equals(d.getEntityId());
            long t = run.item.getExecTime();
            if (run.homeId == homeId && toDevice && t >= start && t <= end) list.getDatas().add(run.item);
        }
        return list;
    }

    /** What became of each action of the run eventId (or of the scene's runs of that id) in the time span. */
    @Override
    public void getExecuteLogDetail(long relationId, String eventId, long startTime, long endTime, long returnType,
                                    IResultCallback<List<ExecuteLogDetail>> callback) {
        List<ExecuteLogDetail> details = new ArrayList<>();
        synchronized (StandInScenes.class) {
            for (Run run : runs) {
                long t = run.item.getExecTime();
                if (run.homeId == relationId && t >= startTime && t <= endTime
                        && (run.item.getEventId().equals(eventId) || run.item.getRuleId().equals(eventId))) {
                    details.addAll(run.details);
                }
            }
        }
        answer(callback, details, null);
    }

    @Override
    public void onDestroy() {
    }

    /** The scene module's service for panels: the scenes a panel makes; its pages are not in the tree. */
    public static class RnRouter extends SceneRNRouterService {
        private static void noPage(Callback callback) {
            StandInPlatform.post(() -> callback.failure("no scene page"));
        }

        @Override
        public void createCondition(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        @Override
        public void editCondition(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        @Override
        public void createAction(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        @Override
        public void editAction(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        @Override
        public void showColorDialog(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        @Override
        public void openPreConditionPage(Activity activity, HashMap<String, Object> params, Callback callback) {
            noPage(callback);
        }

        /** No mesh network in the platform stand-in. */
        @Override
        public void bindSigMeshBtn(Activity activity, String params, Callback callback) {
            noPage(callback);
        }

        /** The scene as JSON (name, conditions, actions) joins the user's home with a new id. */
        @Override
        public void createManualWithoutGateway(Activity activity, String params, Callback callback) {
            NormalScene scene = parse(params);
            if (scene != null) {
                scene.setId(null);
                add(scene, StandInPlatform.seed().getJSONObject("home").getLongValue("homeId"));
            }
            done(callback, scene);
        }

        /** The scene named by its id takes the given name, conditions and actions. */
        @Override
        public void editManualWithoutGateway(Activity activity, String params, Callback callback) {
            NormalScene scene = parse(params);
            NormalScene old = scene == null ? null : scene(scene.getId());
            if (old != null) {
                synchronized (StandInScenes.class) {
                    scene.setEnabled(old.isEnabled());
                    scenes.put(scene.getId(), scene);
                }
            }
            done(callback, old == null ? null : scene);
        }

        /** The device's actions ("devId") leave every scene. */
        @Override
        public void clearActionInDevWithoutGateway(Activity activity, String params, Callback callback) {
            String devId = JSON.parseObject(params).getString("devId");
            synchronized (StandInScenes.class) {
                for (NormalScene scene : scenes.values()) {
                    scene.getActions().removeIf(a -> Objects.equals(devId, a.getEntityId()));
                }
            }
            done(callback, devId);
        }

        private static NormalScene parse(String params) {
            try {
                return JSON.parseObject(params, NormalScene.class);
            } catch (RuntimeException e) {
                return null;
            }
        }

        private static void done(Callback callback, Object result) {
            StandInPlatform.post(() -> {
                if (result != null) callback.success(result);
                else callback.failure(ERR_NO_SCENE);
            });
        }
    }
}
