/*
 * Plain stand-in for the market simulator engine libmarketsim, which can't be had here.
 * It implements only the natives that marketsim's Java classes call, over a few commands
 * (names case-insensitive):
 *   set NAME VALUE      keeps the setting, answers NAME=VALUE
 *   CT TRADER POSITION  records the position of the trader
 *   LS                  lists the traders with their positions
 *   help                lists these commands
 * Any other command answers null. One mutex makes it safe from several threads.
 */
#define _GNU_SOURCE
#include <jni.h>
#include <pthread.h>
#include <stdio.h>
#include <stdlib.h>
#include <string.h>
#include <strings.h>

typedef struct entry {
    char *key;
    char *value;
    struct entry *next;
} entry;

typedef struct instance {
    char *user;
    entry *settings;
    entry *positions;
    struct instance *next;
} instance;

static pthread_mutex_t lock = PTHREAD_MUTEX_INITIALIZER;
static instance *instances;
static instance shared;

static entry **list_end(entry **list) {
    while (*list) list = &(*list)->next;
    return list;
}

static void add_entry(entry **list, const char *key, const char *value) {
    entry *e = calloc(1, sizeof *e);
    e->key = strdup(key);
    e->value = strdup(value);
    *list_end(list) = e;
}

static instance *find_instance(const char *user) {
    for (instance *in = instances; in; in = in->next)
        if (strcmp(in->user, user) == 0) return in;
    return NULL;
}

/* Runs one command line on an instance; answers a malloc'ed text, or NULL for an unknown command. */
static char *run_command(instance *in, const char *line) {
    char *copy = strdup(line), *rest = copy, *name, *arg, *result = NULL;
    size_t size;
    name = strsep(&rest, " ");
    arg = rest ? strsep(&rest, " ") : NULL;
    FILE *out = open_memstream(&result, &size);
    if (strcasecmp(name, "set") == 0 && arg && *arg) {
        const char *value = rest ? rest : "";
        entry *e = in->settings;
        while (e && strcasecmp(e->key, arg) != 0) e = e->next;
        if (e) {
            free(e->value);
            e->value = strdup(value);
        } else {
            add_entry(&in->settings, arg, value);
        }
        fprintf(out, "%s=%s", arg, value);
    } else if (strcasecmp(name, "CT") == 0 && arg && *arg && rest && *rest) {
        add_entry(&in->positions, arg, rest);
        fprintf(out, "Trader %s: position %s recorded", arg, rest);
    } else if (strcasecmp(name, "LS") == 0) {
        if (!in->positions) fprintf(out, "No traders");
        for (entry *t = in->positions; t; t = t->next) {
            entry *first = in->positions;
            while (strcasecmp(first->key, t->key) != 0) first = first->next;
            if (first != t) continue; /* the trader was listed with its first position */
            fprintf(out, "%s%s:", t == in->positions ? "" : "\n", t->key);
            for (entry *p = t; p; p = p->next)
                if (strcasecmp(p->key, t->key) == 0) fprintf(out, " %s", p->value);
        }
    } else if (strcasecmp(name, "help") == 0) {
        fprintf(out, "Commands: set NAME VALUE | CT TRADER POSITION | LS | help");
    } else {
        fclose(out);
        free(result);
        free(copy);
        return NULL;
    }
    fclose(out);
    free(copy);
    return result;
}

static jstring answer(JNIEnv *env, char *text) {
    jstring s = text ? (*env)->NewStringUTF(env, text) : NULL;
    free(text);
    return s;
}

JNIEXPORT jstring JNICALL Java_ar_com_brarono_marketsim_Marketsim_initInstance(JNIEnv *env, jobject self, jstring userId) {
    if (!userId) return NULL;
    const char *user = (*env)->GetStringUTFChars(env, userId, NULL);
    char *text = NULL;
    pthread_mutex_lock(&lock);
    if (!find_instance(user)) {
        instance *in = calloc(1, sizeof *in);
        in->user = strdup(user);
        in->next = instances;
        instances = in;
    }
    pthread_mutex_unlock(&lock);
    if (asprintf(&text, "Instance of %s ready", user) < 0) text = NULL;
    (*env)->ReleaseStringUTFChars(env, userId, user);
    return answer(env, text);
}

JNIEXPORT jstring JNICALL Java_ar_com_brarono_marketsim_Marketsim_sendCommand(JNIEnv *env, jobject self, jstring userId, jstring command) {
    if (!userId || !command) return NULL;
    const char *user = (*env)->GetStringUTFChars(env, userId, NULL);
    const char *line = (*env)->GetStringUTFChars(env, command, NULL);
    pthread_mutex_lock(&lock);
    instance *in = find_instance(user);
    char *text = in ? run_command(in, line) : NULL;
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, command, line);
    (*env)->ReleaseStringUTFChars(env, userId, user);
    return answer(env, text);
}

JNIEXPORT jstring JNICALL Java_ar_com_brarono_marketsim_CmdProcessor_processCmd(JNIEnv *env, jobject self, jstring commandLine) {
    if (!commandLine) return NULL;
    const char *line = (*env)->GetStringUTFChars(env, commandLine, NULL);
    pthread_mutex_lock(&lock);
    char *text = run_command(&shared, line);
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, commandLine, line);
    return answer(env, text);
}

JNIEXPORT jobjectArray JNICALL Java_ar_com_brarono_marketsim_Marketsim_getTraderPorfolio(JNIEnv *env, jobject self, jstring trader) {
    jclass stringClass = (*env)->FindClass(env, "java/lang/String");
    if (!trader) return (*env)->NewObjectArray(env, 0, stringClass, NULL);
    const char *name = (*env)->GetStringUTFChars(env, trader, NULL);
    pthread_mutex_lock(&lock);
    jsize count = 0, i = 0;
    for (entry *p = shared.positions; p; p = p->next)
        if (strcasecmp(p->key, name) == 0) count++;
    jobjectArray result = (*env)->NewObjectArray(env, count, stringClass, NULL);
    for (entry *p = shared.positions; p && result; p = p->next)
        if (strcasecmp(p->key, name) == 0)
            (*env)->SetObjectArrayElement(env, result, i++, (*env)->NewStringUTF(env, p->value));
    pthread_mutex_unlock(&lock);
    (*env)->ReleaseStringUTFChars(env, trader, name);
    return result;
}

/* Lets `java -agentpath:` load the library, so that the JVM finds the natives above in it. */
JNIEXPORT jint JNICALL Agent_OnLoad(JavaVM *vm, char *options, void *reserved) {
    return 0;
}
