#!/usr/bin/env python3
# Stand-in for the lender's PHP API called by the app (com.belrolin.network.ApiService): standard
# library only; loads seed.json (next to this file), then keeps all state in memory, lost on exit.
# Start: python3 stubs/api_server.py 8090   (port optional, default 8090; binds 127.0.0.1)
# App:   -Dbelrolin.api.url=http://127.0.0.1:8090/
import json, os, re, sys, threading, datetime as dt
from email import policy
from email.parser import BytesParser
from http.server import ThreadingHTTPServer, BaseHTTPRequestHandler
from urllib.parse import urlsplit, parse_qs, unquote, quote

S = json.load(open(os.path.join(os.path.dirname(os.path.abspath(__file__)), 'seed.json'), encoding='utf-8'))
LOCK, FILES, H = threading.Lock(), {}, {}
now = dt.datetime.now
class Fail(Exception): pass
def ts(t=None): return (t or now()).strftime('%Y-%m-%d %H:%M:%S')
def nid(k): return max([int(x['id']) for x in S[k]] or [0]) + 1
def g(p, k): v = p.get(k); return '' if v is None else str(v).strip()
def ok(**kw): return dict(status=True, **kw)
def fail(m): return dict(status=False, message=m)
def find(k, i, f='id'): return next((x for x in S[k] if str(x[f]) == str(i).strip()), None)
def U(p, need=True):
    u = find('users', p.get('user_id'))
    if need and not u: raise Fail('User not found')
    return u
def mine(k, p): return [x for x in S[k] if str(x['user_id']) == g(p,'user_id')]
def pub(d, *drop): return {k: v for k, v in d.items() if k[0] != '_' and k not in drop}
def newest(xs): return sorted(xs, key=lambda x: (x['created_at'], int(x['id'])), reverse=True)
def au(u): return {k: u[k] for k in 'id full_name email phone agent_code wallet_amount total_earnings withdrawn kyc_status referred_by'.split()}
LEAD_STR = 'id fullName panCard phone email pincode productName category status redirectUrl referralCode'.split()
LEAD_OPT = ('submitterName submitterAgentCode submitterPhone remark remarkDescription remarkCreatedAt createdAtStr '
            'updatedAtStr nextUpdateStr expectedPayout imageUrl completionProofUrl activationProofUrl proofUploadedAt').split()

def mklead(d, u, at):
    l = dict({k: '' for k in LEAD_STR}, **{k: None for k in LEAD_OPT}); l.update(d)
    l.update(status=l['status'] or 'pending', submitterName=u['full_name'], submitterAgentCode=u['agent_code'],
             submitterPhone=u['phone'], _uid=u['id'], _at=at.isoformat(), createdAtStr=ts(at), updatedAtStr=ts(at))
    return l

NEWUSER = dict(wallet_amount=0, total_earnings=0, withdrawn=0, kyc_status='NOT_STARTED', referred_by=None, blocked=False, removed=False)
def dflt(xs, **d): [x.setdefault(k, v) for x in xs for k, v in d.items()]
dflt(S['users'], created_at=ts(), **NEWUSER)
dflt(S['messages'], sender_type='admin', sender_id='admin', image_url=None, read=False, created_at=ts())
dflt(S['products'], image_url='', redirect_url=None, is_active=True, is_featured=False, is_recommended=False, joining_fee='Zero', renewal_fee='Zero')
S['leads'] = [mklead(l, find('users', l['_uid']), now() - dt.timedelta(days=l.pop('_days', 0))) for l in S['leads']]

def store(h, fn, ct, data):  # an uploaded file, served back by GET at the returned URL
    name = '%d_%s' % (len(FILES) + 1, fn or 'file'); FILES[name] = (ct, data)
    return 'http://%s/uploads/%s' % (h.headers.get('Host', '127.0.0.1'), quote(name))

def multipart(ct, body):  # -> text parts {name: str}, file parts [(name, filename, type, bytes)]
    msg = BytesParser(policy=policy.HTTP).parsebytes(b'Content-Type: ' + ct.encode() + b'\r\n\r\n' + body)
    p, f = {}, []
    for part in msg.iter_parts():
        n, fn, data = part.get_param('name', header='content-disposition'), part.get_filename(), part.get_payload(decode=True) or b''
        if fn is None: p[n] = data.decode('utf-8', 'replace')
        else: f.append((n or '', fn, part.get_content_type(), data))
    return p, f

def notify(uid, title, msg, typ):
    S['notifications'].append(dict(id=nid('notifications'), user_id=uid, title=title, message=msg, type=typ, is_read=False, created_at=ts()))

def ep(f): H[f.__name__] = f; return f

@ep
def register(p, f, h):
    miss = [k for k in ('full_name', 'phone', 'email', 'password') if not g(p,k)]
    if miss: return fail('Missing: ' + ', '.join(miss))
    if find('users', g(p,'phone'), 'phone'): return fail('Phone number already registered')
    if any(u['email'].lower() == g(p,'email').lower() for u in S['users']): return fail('Email already registered')
    i = nid('users')
    u = dict(NEWUSER, id=i, **{k: g(p,k) for k in ('full_name', 'phone', 'email', 'password')}, created_at=ts(),
             agent_code=g(p,'agent_code') or 'LD2026%03d' % i, referred_by=g(p,'referred_by') or None)
    S['users'].append(u)
    notify(i, 'Welcome!', 'Hi %s, your partner account %s is ready.' % (u['full_name'], u['agent_code']), 'welcome')
    return ok(message='Registration successful', user=au(u))

@ep
def login(p, f, h):
    e = g(p,'email').lower()
    u = next((u for u in S['users'] if e in (u['email'].lower(), u['phone']) and u['password'] == g(p,'password')), None)
    if not u: return fail('Invalid email or password')
    if u['blocked']: return fail('Your account has been blocked by Admin.')
    return ok(message='Login successful', user=au(u))

@ep
def get_user(p, f, h):
    u = U(p)
    if u['blocked']: return dict(status=False, is_blocked=True, message='Your account has been blocked by Admin.')
    return ok(is_blocked=False, user=au(u))

@ep
def update_fcm_token(p, f, h): U(p)['fcm_token'] = g(p,'fcm_token'); return ok(message='Token updated')
@ep
def get_products(p, f, h): return ok(products=S['products'])
@ep
def get_banners(p, f, h): return S['banners']
@ep
def check_pincode(p, f, h): b = S['pincodes'].get(g(p,'pincode'), []); return ok(available=bool(b), banks=b)

@ep
def submit_lead(p, f, h):
    u, miss = U(p), [k for k in ('full_name', 'phone', 'product_name') if not g(p,k)]
    if miss: return fail('Missing: ' + ', '.join(miss))
    pr = find('products', g(p,'product_id')) or find('products', g(p,'product_name'), 'name') or {}
    i, red = nid('leads'), pr.get('redirect_url') or None
    l = mklead(dict(id=str(i), fullName=g(p,'full_name'), panCard=g(p,'pan_card').upper(), phone=g(p,'phone'),
                    email=g(p,'email'), pincode=g(p,'pincode'), productName=g(p,'product_name'),
                    category=g(p,'product_category') or pr.get('category', ''), redirectUrl=red or '',
                    referralCode=g(p,'referral_code'), _pid=g(p,'product_id'), _details=g(p,'details')), u, now())
    S['leads'].append(l)
    notify(u['id'], 'Lead submitted', 'Lead #%d for %s (%s) was submitted.' % (i, l['fullName'], l['productName']), 'lead')
    return ok(lead_id=i, redirect_url=red, message='Lead submitted successfully')

@ep
def get_leads(p, f, h):
    uid, ac = g(p,'user_id'), g(p,'agent_code')
    r = [l for l in S['leads'] if str(l['_uid']) == uid or ac and ac in (l['referralCode'], l['submitterAgentCode'])]
    return ok(leads=[pub(l) for l in sorted(r, key=lambda l: l['_at'], reverse=True)])

@ep
def upload_lead_proof(p, f, h):
    l = find('leads', g(p,'lead_id'))
    if not l: return fail('Lead not found')
    c, a = (next((x for x in f if w in x[0]), None) for w in ('completion', 'activation'))
    rest = [x for x in f if x is not c and x is not a]
    c = c or (rest.pop(0) if rest else None); a = a or (rest.pop(0) if rest else None)
    if not (c and a): return fail('Both completion and activation proofs are required')
    l.update(completionProofUrl=store(h, *c[1:]), activationProofUrl=store(h, *a[1:]), proofUploadedAt=ts(), updatedAtStr=ts())
    return ok(message='Proofs uploaded for lead #' + l['id'])

@ep
def upload_lead_file(p, f, h): return ok(url=store(h, *f[0][1:]), message='File uploaded') if f else fail('No file received')

def pm(m): return {k: m[k] for k in ('id', 'sender_type', 'message', 'image_url', 'created_at')}
@ep
def send_lead_message(p, f, h):
    l, msg = find('leads', g(p,'lead_id')), g(p,'message')
    if not l: return fail('Lead not found')
    if not msg and not f: return fail('Message or image is required')
    m = dict(id=nid('messages'), lead_id=l['id'], sender_type=g(p,'sender_type') or 'user', sender_id=g(p,'sender_id'),
             message=msg, image_url=store(h, *f[0][1:]) if f else None, created_at=ts(), read=False)
    S['messages'].append(m); return ok(message='Message sent', data=pm(m))

@ep
def get_lead_messages(p, f, h):  # oldest first; marks what the other side sent as read
    rt, ms = g(p,'reader_type') or 'user', [m for m in S['messages'] if m['lead_id'] == g(p,'lead_id')]
    out = [pm(m) for m in ms]
    for m in ms: m['read'] = m['read'] or m['sender_type'] != rt
    return ok(messages=out)

@ep
def get_unread_lead_messages_count(p, f, h):
    role, ids, per = g(p,'role') or 'user', {l['id'] for l in S['leads'] if str(l['_uid']) == g(p,'user_id')}, {}
    for m in S['messages']:
        if m['lead_id'] in ids and m['sender_type'] != role and not m['read']: per[m['lead_id']] = per.get(m['lead_id'], 0) + 1
    return ok(count=sum(per.values()), per_lead=per)

@ep
def get_notifications(p, f, h): return [dict(pub(n, 'user_id'), id=str(n['id'])) for n in newest(mine('notifications', p))]
@ep
def mark_notification_read(p, f, h):
    n = find('notifications', g(p,'notification_id'))
    if not n: return fail('Notification not found')
    n['is_read'] = True; return ok(message='Marked as read')
@ep
def mark_all_notifications_read(p, f, h):
    for n in mine('notifications', p): n['is_read'] = True
    return ok(message='All marked as read')

KYC = ('full_name', 'phone_number', 'aadhar_number', 'pan_number')
@ep
def submit_kyc(p, f, h):
    u = U(p)
    if any(not g(p,k) for k in KYC) or len(f) < 4: return fail('All KYC details and four images are required')
    S['kyc'][str(u['id'])] = dict({k: g(p,k) for k in KYC}, status='PENDING', remark=None, images={x[0]: store(h, *x[1:]) for x in f})
    u['kyc_status'] = 'PENDING'; return ok(message='KYC submitted, verification pending')
@ep
def get_kyc_user(p, f, h):
    k = S['kyc'].get(g(p,'user_id')); return ok(kyc={x: k.get(x) for x in KYC + ('status', 'remark')} if k else None)

BANK = ('account_holder_name', 'account_number', 'ifsc_code', 'bank_name')
@ep
def add_bank_account(p, f, h):
    u = U(p)
    if not all(g(p,k) for k in BANK[:3]): return fail('Account holder, number and IFSC are required')
    S['bank_accounts'].append(dict({k: g(p,k) for k in BANK}, id=nid('bank_accounts'), user_id=u['id']))
    return ok(message='Bank account added')
@ep
def get_bank_accounts(p, f, h): return ok(accounts=[pub(a, 'user_id') for a in mine('bank_accounts', p)])

@ep
def create_withdrawal(p, f, h):
    u = U(p)
    try: a = float(g(p,'amount'))
    except ValueError: a = 0
    if not a > 0: return fail('Invalid amount')
    if a > u['wallet_amount']: return fail('Insufficient balance: wallet has %.2f' % u['wallet_amount'])
    u['wallet_amount'] -= a; u['withdrawn'] += a
    S['transactions'].append(dict(id=nid('transactions'), user_id=u['id'], type='debit', amount=a, status='pending',
                                  description='Withdrawal to ' + g(p,'account_number'), created_at=ts()))
    return ok(message='Withdrawal of %.2f requested' % a)
@ep
def get_transactions(p, f, h): return ok(transactions=[pub(t, 'user_id') for t in newest(mine('transactions', p))])

@ep
def get_my_referrals(p, f, h):
    return ok(referrals=[{k: u[k] for k in ('id', 'full_name', 'phone', 'created_at')} for u in members(g(p,'agent_code'))])
@ep
def get_referral_income(p, f, h):
    r = mine('referral_income', p); return ok(total_income=sum(x['amount'] for x in r), income=r)

@ep
def get_leaderboard(p, f, h):  # leads created in the last 7 / 30 days / ever, per user
    days = {'weekly': 7, 'monthly': 30, 'all_time': 0}.get(g(p,'type'))
    if days is None: return fail('Unknown leaderboard type')
    since, c = (now() - dt.timedelta(days=days)).isoformat() if days else '', {}
    for l in S['leads']:
        if l['_at'] >= since: c[l['_uid']] = c.get(l['_uid'], 0) + 1
    rows = sorted(((n, find('users', i)) for i, n in c.items()), key=lambda x: (-x[0], x[1]['full_name']))
    return ok(leaderboard=[dict(rank=k + 1, full_name=u['full_name'], agent_code=u['agent_code'], score=n) for k, (n, u) in enumerate(rows)])

@ep
def create_support_ticket(p, f, h):
    u = U(p)
    if not g(p,'subject') or not g(p,'message'): return fail('Subject and message are required')
    t = dict(id=nid('tickets'), user_id=u['id'], subject=g(p,'subject'), category=g(p,'category') or 'general',
             message=g(p,'message'), status='open', priority=g(p,'priority') or 'normal', admin_reply=None,
             replied_at=None, created_at=ts(), updated_at=ts())
    S['tickets'].append(t); return ok(message='Ticket #%d created' % t['id'], ticket_id=t['id'])
@ep
def get_support_tickets(p, f, h): return ok(tickets=[pub(t, 'user_id') for t in newest(mine('tickets', p))])
@ep
def get_ticket_replies(p, f, h): return ok(replies=[r for r in S['replies'] if r['ticketId'] == g(p,'ticket_id')])
@ep
def reply_ticket_user(p, f, h):
    t = find('tickets', g(p,'ticket_id'))
    if not t or not g(p,'message'): return fail('Ticket not found' if not t else 'Message is required')
    S['replies'].append(dict(id=str(nid('replies')), ticketId=str(t['id']), senderType='user', message=g(p,'message'), createdAt=ts()))
    t['updated_at'] = ts(); return ok(message='Reply sent')

def members(ac): return [u for u in S['users'] if ac and u['referred_by'] == ac]
def counts(u):
    st = [l['status'].lower() for l in S['leads'] if l['_uid'] == u['id']]
    return dict(leads_total=len(st), leads_success=sum(s in ('approved', 'success') for s in st),
                leads_in_process=sum(s in ('pending', 'in_process') for s in st), leads_rejected=st.count('rejected'),
                leads_action_required=st.count('action_required'))
@ep
def get_team_members(p, f, h):
    return ok(members=[dict({k: u[k] for k in ('id', 'full_name', 'phone', 'agent_code', 'kyc_status', 'created_at')},
                            is_removed=int(u['removed']), **counts(u))
                       for u in members(g(p,'agent_code')) if g(p,'include_deleted') == '1' or not u['removed']])
@ep
def get_team_stats(p, f, h):
    ms = members(g(p,'agent_code')); cs = [counts(u) for u in ms]; rm = sum(u['removed'] for u in ms)
    return ok(stats=dict(total_members=len(ms), active_members=len(ms) - rm, removed_members=rm,
                         kyc_verified=sum(u['kyc_status'].upper() in ('VERIFIED', 'APPROVED') for u in ms),
                         total_leads=sum(c['leads_total'] for c in cs), success_leads=sum(c['leads_success'] for c in cs)))
def set_removed(p, v):
    u = U(p, False)
    if not u or u not in members(g(p,'agent_code')): return fail('Not a member of your team')
    u['removed'] = v; return ok(message='%s %s' % (u['full_name'], 'removed' if v else 'restored'))
@ep
def remove_team_member(p, f, h): return set_removed(p, True)
@ep
def restore_team_member(p, f, h): return set_removed(p, False)

@ep
def add_share(p, f, h):
    i = g(p,'id') or str(len(S['shares']) + 1)
    S['shares'].append(dict(p, id=i, created_at=ts())); return ok(message='Share saved', id=i)

class Handler(BaseHTTPRequestHandler):
    def do_GET(s):
        u = urlsplit(s.path); path = unquote(u.path)
        body = s.rfile.read(int(s.headers.get('Content-Length') or 0))
        if '/uploads/' in path:
            x = FILES.get(path.split('/uploads/', 1)[1])
            return s.out(200, x[1], x[0]) if x else s.out(404, json.dumps(fail('No such file')).encode())
        try:
            p, f, ct = {k: v[-1] for k, v in parse_qs(u.query, keep_blank_values=True).items()}, [], s.headers.get('Content-Type', '')
            if 'multipart/' in ct: q, f = multipart(ct, body); p.update(q)
            elif 'json' in ct or body[:1] == b'{': p.update(json.loads(body or b'{}'))
            elif body: p.update({k: v[-1] for k, v in parse_qs(body.decode('utf-8'), keep_blank_values=True).items()})
            m, tail = re.search(r'lead/([^/]+)/reshare/?$', path), path.rsplit('/', 1)[-1]
            with LOCK:
                if m: r = (200, ok(message='Lead reshared')) if find('leads', m.group(1)) else (404, fail('Lead not found'))
                elif tail.endswith('.php') and tail[:-4] in H: r = H[tail[:-4]](p, f, s)
                else: r = (404, fail('Unknown endpoint'))
        except Fail as e: r = fail(str(e))
        except Exception as e: r = (500, fail('Server error: %r' % e))
        code, obj = r if isinstance(r, tuple) else (200, r)
        s.out(code, json.dumps(obj, ensure_ascii=False).encode('utf-8'))
    do_POST = do_GET
    def out(s, code, data, ct='application/json; charset=utf-8'):
        s.send_response(code); s.send_header('Content-Type', ct); s.send_header('Content-Length', str(len(data)))
        s.end_headers(); s.wfile.write(data)

if __name__ == '__main__':
    port = int(sys.argv[1]) if len(sys.argv) > 1 else 8090
    print('API stand-in on http://127.0.0.1:%d/' % port, flush=True)
    ThreadingHTTPServer(('127.0.0.1', port), Handler).serve_forever()
