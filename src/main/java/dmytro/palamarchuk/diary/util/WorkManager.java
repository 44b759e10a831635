/*
 * Queues background jobs by type and hands them to WorkService one at a time. The queue holds at
 * most one task per type, kept sorted by key, so lower type constants run first: download, then
 * delete, then upload, then PDF. A task starts only while WorkService reports it is not working.
 * Either nextTask starts it directly, or the service pulls it with getNextTask. clearCurrentTask
 * must be called when the running job ends, or a new task of that type is refused.
 */
package dmytro.palamarchuk.diary.util;

import dmytro.palamarchuk.diary.services.WorkService;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;

public class WorkManager {

    public static final int TYPE_DOWNLOAD = 1;
    public static final int TYPE_DELETE = 2;
    public static final int TYPE_UPLOAD = 3;
    public static final int TYPE_PDF = 5;

    public static class Task {
        int key;
        String path;

        public Task(int key) {
            this.key = key;
        }

        public Task(int key, String path) {
            this.key = key;
            this.path = path;
        }

        public int getKey() {
            return key;
        }

        public String getPath() {
            return path;
        }
    }

    private Task currentTask;

    private ArrayList<Task> quake = new ArrayList<>();
    /**
     * Orders tasks by ascending key. Because the queue is sorted on every add, the head is always
     * the lowest type.
     */
    private final Comparator taskComparator = (Comparator<Task>) (o1, o2) -> Integer.compare(o1.key, o2.key);

    public boolean addTask(Task task){
        // Returns false only when a task of the same type is already running. A duplicate that is
        // only queued is dropped, yet the call still returns true and tries to start work.
        if(currentTask != null && currentTask.key == task.key) return false;
        LogUtil.log("WorkManager addTask task " + task.key);
        for(Task cur : quake){
            if(cur.key == task.key){
                task = null;
                break;
            }
        }
        if(task != null){
            quake.add(task);
        }

        Collections.sort(quake, taskComparator);
        nextTask();

        return true;
    }



    public void nextTask(){
        LogUtil.log("manager nextTask " + WorkService.isWorking());
        if(quake.isEmpty()) return;
        if(WorkService.isWorking()) return;
        // Takes the head of the queue, which is the lowest key, and marks it current before
        // starting the service.
        currentTask = quake.remove(0);
        WorkService.start(currentTask.key, currentTask.path);
    }

    public Task getNextTask(){
        LogUtil.log("manager nextTask " + WorkService.isWorking());
        if(quake.isEmpty()) return null;
        if(WorkService.isWorking()) return null;
        // Same selection as nextTask, but the caller runs the returned task. Null means the queue
        // is empty or the service is busy.
        currentTask = quake.remove(0);
        return currentTask;
    }

    public void clearCurrentTask(){
        currentTask = null;
    }


}
